/*
 * Two steps meant to be used in order: getXmlFromUrl downloads a response body as a string, and
 * getDomElement parses that string into a DOM Document. Network and parse failures reach the
 * caller as exceptions.
 */
package com.RALROVEX.saraswatimantra.other;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches an XML document over HTTP and parses it into a DOM.
 */
public class XMLParser {

    public String getXmlFromUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws IOException when the connection fails or the status is an HTTP
        // error, before the loop runs; the finally block still disconnects.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at end of stream, copying only the n
            // bytes each read filled.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // Always decodes as UTF-8, whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public Document getDomElement(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }
}
