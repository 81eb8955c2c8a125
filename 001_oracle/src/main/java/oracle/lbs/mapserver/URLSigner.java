package oracle.lbs.mapserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import oracle.lbs.mapcache.MCSServlet;
import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.Base64InputStream;
import oracle.sdovis.util.Base64OutputStream;

/**
 * Only URLs whose host contains "google" are rewritten. An explicit key parameter is kept.
 * Otherwise the URL is signed with HMAC-SHA1, using a key looked up by client ID in the map cache
 * definitions.
 */
public class URLSigner {
    private static Logger log = LogFactory.getLogger(oracle.mapviewer.share.util.LogFactory.LoggerEnum.MAPVIEWER);

    public URLSigner() throws IOException {
    }

    /**
     * Convert the URL to a signed URL if needed
     * @param bgURL The original URL
     * @return The signed URL
     */
    public static String getSignedURL(String bgURL) throws MalformedURLException, IOException, NoSuchAlgorithmException, 
      InvalidKeyException, UnsupportedEncodingException, URISyntaxException
    {
        URL url = new URL(bgURL);
        //only need to deal with google
        if(!url.getHost().contains("google"))
        {
            return bgURL;
        }
        String query = url.getQuery();
        String [] parameters = query.split("&");
        String clientID =null;
        String key = null;
        String newQuery =""; 
        //go through the URL to find the clientID and key parameter
        for(int i=0; i<parameters.length; i++)
        {
            String [] nv = parameters[i].split("=");
            // Parameter names are matched case-insensitively by upper-casing them. Values are kept
            // exactly as given.
            String name = nv[0].toUpperCase();
            String value = nv.length > 1 ? nv[1] : "";
            if(name.equals("CLIENT"))
            {
                clientID = value;
            }
            else if(name.equals("KEY"))
            {
                key = value;
            }
            else
            {
                //preserve the original, except for the client and key
                newQuery +=(parameters[i]+"&");
            }
        }
        //if key is defined in the original URL, just use it
        if(key!=null)
        {
          //use the key in the original URL
          return url.getProtocol()+"://"+url.getHost()+url.getPath()+"?"+newQuery+"key="+key;
        }    
        if(clientID==null)
        {
            //no client ID, just return the request untouched
            return bgURL;
        }
        // If no definition matches the client ID, the input URL is returned unchanged.
        key = getKeyFromDefinition(clientID);
        if(key==null)
        {
            return bgURL;
        }    
        //change the web safe characters - and _ back to + and /
        key = key.replace('-', '+');
        key = key.replace('_', '/');
        //convert base64-encoded private key to binary
        byte [] keyB = key.getBytes();
        Base64InputStream i = new Base64InputStream(new ByteArrayInputStream(keyB));
        byte [] decodedKey = new byte[keyB.length];
        i.read(decodedKey);
        i.close();
        // The original path and full query are signed, client included. The stripped newQuery is
        // used only in the key branch.
        String request = signRequest(url.getPath(), url.getQuery(), decodedKey);
        return url.getProtocol()+"://"+url.getHost()+request;
    }
    
    private static String getKeyFromDefinition(String clientID)
    {
        //iterate to find the needed key
        MapCache[] mapCaches = null;
        try
        {
            // A failure while listing caches is logged and treated as no match.
            mapCaches = MCSServlet.server.listAllMapCaches(null, false);
        }
        catch(Exception ex)
        {
            log.severe(ex.getMessage());   
        }
        for (int i=0; mapCaches!=null && i < mapCaches.length; i++)
        {
            CacheInstanceConfig config = mapCaches[i].getConfig();
            // The first external cache with access type "google" whose clientID matches exactly,
            // case-sensitively, supplies the key.
            if(config.isIsInternal())
            {
                //an internal tile layer, go for next one
                continue;
            }
            if(!config.clientSideTileAccessType.equals("google"))
            {
                 //go for next one
                 continue;
            }
            //this is google base map
            java.util.Properties props = config.getExtMapAdapterProp();
            //check for its clientID
            String id = props.getProperty("clientID");
            if(id!=null && id.equals(clientID))
            {
              return config.getExtMapAdapterProp().getProperty("key");
            }          
        }
        return null;
    }
    
    private static String signRequest(String path, String query, byte[] key) 
      throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException, URISyntaxException, 
      IOException 
    { 
      // Retrieve the proper URL components to sign 
      String resource = path + '?' + query; 

       // Get an HMAC-SHA1 signing key from the raw key bytes 
      SecretKeySpec sha1Key = new SecretKeySpec(key, "HmacSHA1"); 

      // Get an HMAC-SHA1 Mac instance and initialize with the signing key 
      Mac mac = Mac.getInstance("HmacSHA1"); 
      mac.init(sha1Key); 

      // Compute the HMAC on input data bytes 
      byte[] sigBytes = mac.doFinal(resource.getBytes()); 

      // base64-encode the hmac
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      Base64OutputStream bo = new Base64OutputStream(bytes, false);
      bo.write(sigBytes);
      bo.flush();
      bo.close();
      String signature = bytes.toString();

      // convert the signature to 'web safe' base 64 
      signature = signature.replace('+', '-');
      // Web-safe Base64 replaces + with - and / with _, which mirrors the decoding step applied to
      // the key.
      signature = signature.replace('/', '_');

    return resource + "&signature=" + signature; 
    } 
    
    
    public static void main(String[] args) throws IOException,InvalidKeyException, NoSuchAlgorithmException, 
    URISyntaxException 
    { 
      System.out.println("Signed URL:" + getSignedURL("http://maps.googleapis.com/maps/api/geocode/json?address=New+York&sensor=false&client=clientID"));
    }    
    
}
