// Stands in for the rendering engine's XML helper: the JDK DOM parser and node look-ups.
package oracle.sdovis.util;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLDOMParser {
    private Document document;

    /** Parses a document; external entities and DTDs are refused. */
    public void parse(Reader in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        f.setExpandEntityReferences(false);
        document = f.newDocumentBuilder().parse(new InputSource(in));
    }

    public Document getDocument() {
        return document;
    }

    /** Removes comments and text nodes of white space only. */
    public static void cleanDoc(Node n) {
        Node c = n.getFirstChild();
        while (c != null) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.COMMENT_NODE
                || (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().isEmpty()))
                n.removeChild(c);
            else
                cleanDoc(c);
            c = next;
        }
    }

    /** The first child element of that name, or null. */
    public static Node getSubElement(Node parent, String name) {
        List l = getSubElements(parent, name);
        return l.isEmpty() ? null : (Node) l.get(0);
    }

    /** The child elements of that name, in order. */
    public static List getSubElements(Node parent, String name) {
        List<Node> list = new ArrayList<>();
        for (Node c = parent == null ? null : parent.getFirstChild(); c != null; c = c.getNextSibling())
            if (c.getNodeType() == Node.ELEMENT_NODE && name.equals(c.getNodeName()))
                list.add(c);
        return list;
    }

    /** The element nodes of that name anywhere below the node, in document order. */
    public static List getSubNodesWithTagName(Node parent, String name) {
        List<Node> list = new ArrayList<>();
        if (parent instanceof Element) {
            org.w3c.dom.NodeList nl = ((Element) parent).getElementsByTagName(name);
            for (int i = 0; i < nl.getLength(); i++)
                list.add(nl.item(i));
        }
        return list;
    }

    /** The trimmed text of an element, or null. */
    public static String getElementValue(Node n) {
        return n == null ? null : n.getTextContent().trim();
    }

    /** The value of an attribute, or null when it is absent. */
    public static String getAttribute(Node n, String name) {
        if (!(n instanceof Element) || !((Element) n).hasAttribute(name))
            return null;
        return ((Element) n).getAttribute(name);
    }
}
