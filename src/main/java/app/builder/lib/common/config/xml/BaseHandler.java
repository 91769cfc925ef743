package app.builder.lib.common.config.xml;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler base that keeps the stack of open elements and the text read since the last tag,
 * and hands each start and end tag to the subclass hooks by its plain name.
 */
public abstract class BaseHandler extends DefaultHandler {
    private final Deque<String> elements = new ArrayDeque<String>();
    private final StringBuilder text = new StringBuilder();
    private String textPrefix = "";

    /** Called for each start tag; currentElement() is then the parent of the tag. */
    protected abstract void handleStartElement(String name, Attributes attributes);

    /** Called for each end tag with the raw text read since the last start tag or flushText(). */
    protected abstract void handleEndElement(String name, String value);

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // SAX gives an empty qName when prefixes are not reported; the local name is used then.
        String name = qName.isEmpty() ? localName : qName;
        // Keeps the text before this tag as the prefix, then starts afresh.
        textPrefix = text.toString();
        text.setLength(0);
        // Hooks run before the push here and after the pop in endElement, so currentElement() is
        // the parent in both.
        handleStartElement(name, attributes);
        elements.push(name);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        elements.pop();
        // End tags leave the text, so a parent's value includes its last child's text unless
        // flushText() is called.
        handleEndElement(qName.isEmpty() ? localName : qName, text.toString());
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one run of text in several chunks.
        text.append(ch, start, length);
    }

    @Override
    public void endDocument() {
    }

    /** The innermost open element, or "" at the root. */
    protected String currentElement() {
        String name = elements.peek();
        return name != null ? name : "";
    }

    /** The text read before the start tag being handled. */
    protected String getTextPrefix() {
        return textPrefix;
    }

    /** Discards the text read so far. */
    protected void flushText() {
        text.setLength(0);
        textPrefix = "";
    }
}
