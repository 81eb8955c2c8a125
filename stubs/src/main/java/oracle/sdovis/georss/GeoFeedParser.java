// Stands in for the rendering engine's GeoRSS feed reader.
package oracle.sdovis.georss;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;

/** Points of the items (RSS) or entries (Atom) of a feed with {@code georss:point} "lat lon". */
public final class GeoFeedParser {
    private GeoFeedParser() {}

    public static StyledFeatureI[] loadFeatures(String url, String dataSource, int srid) throws OMSException {
        List<StyledFeatureI> list = new ArrayList<>();
        try (InputStream in = new URL(url).openStream()) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(false);
            Element root = dbf.newDocumentBuilder().parse(in).getDocumentElement();
            NodeList items = root.getElementsByTagName("item");
            if (items.getLength() == 0)
                items = root.getElementsByTagName("entry");
            for (int i = 0; i < items.getLength(); i++) {
                Element it = (Element) items.item(i);
                String pt = text(it, "georss:point");
                if (pt == null)
                    continue;
                String[] ll = pt.trim().split("\\s+");
                StyledFeature f = new StyledFeature(String.valueOf(i + 1),
                    new JSDOGeometry(Double.parseDouble(ll[1]), Double.parseDouble(ll[0]), srid > 0 ? srid : 8307),
                    text(it, "title"));
                f.setDataSource(dataSource);
                list.add(f);
            }
        } catch (Exception e) {
            throw new OMSException("Cannot read GeoRSS feed " + url, e);
        }
        return list.toArray(new StyledFeatureI[0]);
    }

    private static String text(Element e, String tag) {
        NodeList nl = e.getElementsByTagName(tag);
        return nl.getLength() == 0 ? null : nl.item(0).getTextContent();
    }
}
