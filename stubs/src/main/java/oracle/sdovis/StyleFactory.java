// Stands in for the rendering engine's style factory: styles from inline XML definitions.
package oracle.sdovis;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleException;
import oracle.sdovis.style.StyleText;

public final class StyleFactory {
    private StyleFactory() {}

    /**
     * A style of an inline definition {@code <style name="N" type="COLOR|LINE|MARKER|TEXT">key=value;...</style>}
     * (name optional, default "inline").
     */
    public static Style createStyle(String xml, String dataSource, Object unused) throws StyleException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Element e = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
            return fromElement(e);
        } catch (StyleException e) {
            throw e;
        } catch (Exception e) {
            throw new StyleException("Invalid style definition: " + xml, e);
        }
    }

    /** A style of a {@code <style>} element. */
    public static Style fromElement(Element e) throws StyleException {
        if (!"style".equals(e.getTagName()))
            throw new StyleException("Not a style element: " + e.getTagName());
        String type = e.getAttribute("type");
        if (!type.matches("(?i)COLOR|LINE|MARKER|TEXT"))
            throw new StyleException("Unknown style type: " + type);
        String name = e.getAttribute("name").length() == 0 ? "inline" : e.getAttribute("name");
        return Style.create(name, type, e.getTextContent().trim());
    }

    public static Style getDefaultTextStyle() {
        return new StyleText("default", "font=Dialog;size=11;fill=#000000");
    }
}
