// Stand-in for the Peldelia installer framework (not ours): an XML file as a DOM document, found by XPath and saved back.
package com.peldelia.install.io.xml;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlFile {

	private final File file;
	private final Document document;

	public XmlFile(File file) throws IOException {
		this.file = file;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// a DOCTYPE's DTD is not fetched: the installer runs offline
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = factory.newDocumentBuilder().parse(file);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("Could not parse " + file, e);
		}
	}

	public Node findNode(String xpath) throws XPathExpressionException {
		return (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, document, XPathConstants.NODE);
	}

	public NodeList findNodes(String xpath) throws XPathExpressionException {
		return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, document, XPathConstants.NODESET);
	}

	public void save() throws IOException, TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		DocumentType doctype = document.getDoctype();
		if (doctype != null) {
			if (doctype.getPublicId() != null) {
				transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doctype.getPublicId());
			}
			if (doctype.getSystemId() != null) {
				transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctype.getSystemId());
			}
		}
		transformer.transform(new DOMSource(document), new StreamResult(file));
	}
}
