// Stands in for the rendering engine's XML DOM parser.
package oracle.sdovis.util;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLDOMParser {
    private Document document;

    public void parse(Reader in) throws IOException, SAXException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            document = dbf.newDocumentBuilder().parse(new InputSource(in));
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    /** The document last parsed, or null. */
    public Document getDocument() {
        return document;
    }

    /** Removes comments and text nodes of white space only. */
    public static void cleanDoc(org.w3c.dom.Node n) {
        org.w3c.dom.Node c = n.getFirstChild();
        while (c != null) {
            org.w3c.dom.Node next = c.getNextSibling();
            if (c.getNodeType() == org.w3c.dom.Node.COMMENT_NODE
                || (c.getNodeType() == org.w3c.dom.Node.TEXT_NODE && c.getNodeValue().trim().isEmpty()))
                n.removeChild(c);
            else
                cleanDoc(c);
            c = next;
        }
    }

    /** The first child element of that name, or null. */
    public static org.w3c.dom.Node getSubElement(org.w3c.dom.Node parent, String name) {
        java.util.List l = getSubElements(parent, name);
        return l.isEmpty() ? null : (org.w3c.dom.Node) l.get(0);
    }

    /** The child elements of that name, in order. */
    public static java.util.List getSubElements(org.w3c.dom.Node parent, String name) {
        java.util.List<org.w3c.dom.Node> list = new java.util.ArrayList<>();
        for (org.w3c.dom.Node c = parent == null ? null : parent.getFirstChild(); c != null; c = c.getNextSibling())
            if (c.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && name.equals(c.getNodeName()))
                list.add(c);
        return list;
    }

    /** The element nodes of that name anywhere below the node, in document order. */
    public static java.util.List getSubNodesWithTagName(org.w3c.dom.Node parent, String name) {
        java.util.List<org.w3c.dom.Node> list = new java.util.ArrayList<>();
        if (parent instanceof org.w3c.dom.Element) {
            org.w3c.dom.NodeList nl = ((org.w3c.dom.Element) parent).getElementsByTagName(name);
            for (int i = 0; i < nl.getLength(); i++)
                list.add(nl.item(i));
        }
        return list;
    }

    /** The trimmed text of an element, or null. */
    public static String getElementValue(org.w3c.dom.Node n) {
        return n == null ? null : n.getTextContent().trim();
    }

    /** The value of an attribute, or null when it is absent. */
    public static String getAttribute(org.w3c.dom.Node n, String name) {
        if (!(n instanceof org.w3c.dom.Element) || !((org.w3c.dom.Element) n).hasAttribute(name))
            return null;
        return ((org.w3c.dom.Element) n).getAttribute(name);
    }
}
