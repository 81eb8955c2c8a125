/*
 * Loads the data server's per-data-source access rules, either from an mds.xml file in the config
 * home folder (no-argument constructor) or from an mds_config DOM node supplied by the caller.
 * Both paths end in extractConfig, which reads an optional enckey passphrase and builds one
 * DataSourceConfig per data_source element, filling in its predefined and dynamic theme flags and
 * its allow and deny theme patterns. getDSConfig then finds a source by name, ignoring case and
 * surrounding spaces. configFileExists reports only whether the file path was found, not whether
 * parsing succeeded.
 */
package oracle.lbs.dataserver;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.util.ServerInitListener;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MDSConfig
{
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
    /**
     * Set true only by the no-argument constructor when mds.xml exists, and it stays true even if
     * parsing that file fails; the node constructor leaves it false.
     */
    private boolean configFileExists = false;
    /**
     * Filled by extractConfig from enckey or generated randomly; stays null when no folder or no
     * file was found, until setKeyPass is called.
     */
    private String keyPass = null;
    /**
     * Created lazily on the first data_source element; null means no sources, which getDSConfig
     * treats as not found.
     */
    private List<DataSourceConfig> dsConfigs = null;
    private String configFileName = "";

    /**
     * Builds the path <config folder>/mds.xml, for example "/cfg" and "/cfg/" both give
     * "/cfg/mds.xml"; the separator check keeps the separator from being doubled.
     */
    public MDSConfig()
    {
        String configFolder = ServerInitListener.getConfigHomeFolder();
        if (configFolder == null)
        {
            configFileExists = false;
            log.finer("Spatial Visualization data server config home folder not found so we will use the configurations from mapViewerConfig.xml.");   
            return;   
        }
        
        this.configFileName = configFolder;
        if (configFileName.endsWith(File.separator)) 
            configFileName = configFileName + "mds.xml";
        else
            configFileName = configFileName + File.separator + "mds.xml";
    
        if (new File(configFileName).exists()) 
        {
            configFileExists = true;
            log.finer("Loading MDS config from file: " + configFileName);
            // The returned Document is ignored; the settings arrive through the side effects of
            // extractConfig.
            parseConfigFile(configFileName);
        }
        else
        {
            configFileExists = false;
            log.finer("Spatial Visualization data server config file mds.xml not found so we will use the configurations from mapViewerConfig.xml.");
        }
    }

    /**
     * No file is read here, so configFileExists stays false and configFileName stays empty.
     */
    public MDSConfig(Node configNode)
    {
        extractConfig(configNode);
    }

    /**
     * Parses the file, cleans the DOM and hands the first mds_config element to extractConfig; any
     * exception is logged as a warning and null is returned, leaving whatever extractConfig had
     * already filled in.
     */
    private Document parseConfigFile(String file)
    {
        Document doc = null;
        Reader rdr = null;
        try
        {
            rdr = new FileReader(file);
            XMLDOMParser parser = new XMLDOMParser();
            parser.parse(rdr);
            doc = parser.getDocument();
            XMLDOMParser.cleanDoc(doc);
            NodeList list = doc.getElementsByTagName("mds_config");
            extractConfig(list.item(0));
            return doc;
        }
        catch (Exception e)
        {
            log.log(Level.WARNING, "error parsing config file.", e);
            return null;
        }
        finally
        {
            try
            {
                rdr.close();
            }
            catch (Exception e)
            {
            };
        }
    }

    /**
     * Appends to dsConfigs without clearing it, so running it twice on the same object would
     * accumulate entries.
     */
    private void extractConfig(Node mds_config)
    {
        // key passphrase (pass phrase for secret key encryption); a random one is generated when missing
        Node nodeKey = XMLDOMParser.getSubElement(mds_config, "enckey");

        if (nodeKey == null)
        {
            SecureRandom random = new SecureRandom();
            // 130 random bits written in base 32 give a passphrase of at most 26 characters.
            keyPass = new BigInteger(130, random).toString(32);
        } 
        else
            keyPass = XMLDOMParser.getElementValue(nodeKey);

        List list = XMLDOMParser.getSubElements(mds_config, "data_source");
        for (int i = 0; i < list.size(); i++)
        {
            Node ds = (Node)list.get(i);
            String dsName = XMLDOMParser.getAttribute(ds, "name");
            // If the name attribute yields null, the DataSourceConfig constructor throws
            // IllegalArgumentException and ends the loop; on the file path parseConfigFile catches
            // and logs it.
            DataSourceConfig dsCfg = new DataSourceConfig(dsName);
            
            // check if predefined theme is allowed. By default neither predefined nor dynamic themes are allowed.
            Node ptAccess = XMLDOMParser.getSubElement(ds, "allow_predefined_themes");
            if (ptAccess != null)
            {
                String flag = XMLDOMParser.getElementValue(ptAccess);
                // Only the text "true", in any case, enables the flag; any other value, such as
                // "yes", leaves it false, as does an absent element.
                dsCfg.setAllowPredefinedTheme("true".equalsIgnoreCase(flag));
            }

            Node defaultAccess = XMLDOMParser.getSubElement(ds, "allow_dynamic_themes");
            if (defaultAccess != null)
            {
                String flag = XMLDOMParser.getElementValue(defaultAccess);
                dsCfg.setAllowJdbcTheme("true".equalsIgnoreCase(flag));
            }

            // allow theme elements
            Node allow = XMLDOMParser.getSubElement(ds, "allow");
            if (allow != null)
            {
                List themes = XMLDOMParser.getSubElements(allow, "theme");
                for (int k = 0; k < themes.size(); k++)
                {
                    Node t = (Node)themes.get(k);
                    String themePattern = XMLDOMParser.getElementValue(t);
                    // DataSourceConfig skips null values and stores the rest trimmed, uppercased,
                    // with each '*' turned into the regex '.*'.
                    dsCfg.addAllowedTheme(themePattern);
                }
            }

            // deny theme elements
            Node deny = XMLDOMParser.getSubElement(ds, "deny");
            if (deny != null)
            {
                List themes = XMLDOMParser.getSubNodesWithTagName(deny, "theme");
                for (int k = 0; k < themes.size(); k++)
                {
                    Node t = (Node)themes.get(k);
                    String themePattern = XMLDOMParser.getElementValue(t);
                    dsCfg.addDeniedTheme(themePattern);
                }
            }
            
            // Sources with the same name are all added, but getDSConfig returns only the first.
            if (dsConfigs == null)
            {
                dsConfigs = new ArrayList<DataSourceConfig>();
            }
            dsConfigs.add(dsCfg);
            log.finer("Added data-server streaming config for data source: " + dsName);
        }
    }

    public boolean isConfigFileExists()
    {
        return configFileExists;
    }

    /**
     * Stored names were trimmed and uppercased by DataSourceConfig, so the same normalisation here
     * makes " myDs " match a source named "MYDS". A null name or an empty list gives null.
     */
    public DataSourceConfig getDSConfig(String ds)
    {
        if (ds == null || dsConfigs == null || dsConfigs.size() == 0)
            return null;
        
        ds = ds.trim().toUpperCase();
        for (int i = 0; i < dsConfigs.size(); i++)
        {
            DataSourceConfig dc = dsConfigs.get(i);
            if (dc != null && dc.getDataSource().equals(ds))
                return dc;
        }
        
        return null;
    }
    
    /**
     * Only changes the name reported by getConfigFileName; nothing is reloaded.
     */
    public void setConfigFileName(String configFileName)
    {
        this.configFileName = configFileName;
    }

    public String getConfigFileName()
    {
        return configFileName;
    }
    
    /**
     * Overrides the value set by extractConfig, including a randomly generated one.
     */
    public void setKeyPass(String keyPass)
    {
        this.keyPass = keyPass;
    }

    public String getKeyPass()
    {
        return keyPass;
    }
}
