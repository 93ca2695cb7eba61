// Replacement for the B4A runtime's XML SAX parser, written from this project's calls: parses a
// stream with the platform's SAX parser and raises <event>_startelement(uri, name, attributes) and
// <event>_endelement(uri, name, text) on the caller's thread, keeping the open elements' names in
// Parents. Not the original runtime.
package anywheresoftware.b4a.objects;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SaxParser {
    /** The local names of the elements that enclose the current one, outermost first. */
    public List Parents;
    private BA ba;

    /** The attributes of a starting element. */
    public static class AttributesWrapper extends AbsObjectWrapper<Attributes> {
    }

    public void Initialize(BA ba) {
        this.ba = ba;
        Parents = new List();
        Parents.Initialize();
    }

    /**
     * Parses the whole stream. Each element raises eventName_startelement as it opens (Parents then
     * holds its enclosing elements) and eventName_endelement with its text as it closes.
     */
    public void Parse(InputStream in, String eventName) throws Exception {
        final String ev = eventName.toLowerCase(BA.cul);
        final String startSub = ev + "_startelement", endSub = ev + "_endelement";
        final boolean hasStart = ba.subExists(startSub), hasEnd = ba.subExists(endSub);
        Parents.Clear();
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setNamespaceAware(true);
        org.xml.sax.XMLReader reader = f.newSAXParser().getXMLReader();
        reader.setContentHandler(new DefaultHandler() {
            private StringBuilder text = new StringBuilder();

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                text = new StringBuilder();
                if (hasStart) {
                    AttributesWrapper aw = new AttributesWrapper();
                    aw.setObject(attributes);
                    ba.raiseEvent(SaxParser.this, startSub, uri, name(localName, qName), aw);
                }
                Parents.Add(name(localName, qName));
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                Parents.RemoveAt(Parents.getSize() - 1);
                if (hasEnd) {
                    StringBuilderWrapper sb = new StringBuilderWrapper();
                    sb.setObject(text);
                    ba.raiseEvent(SaxParser.this, endSub, uri, name(localName, qName), sb);
                }
                text = new StringBuilder();
            }
        });
        reader.parse(new InputSource(in));
    }

    private static String name(String localName, String qName) {
        return localName != null && localName.length() > 0 ? localName : qName;
    }
}
