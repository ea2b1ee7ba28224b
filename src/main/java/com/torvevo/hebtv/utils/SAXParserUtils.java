/*
 * Runs a SAX DefaultHandler over XML given as a string or a stream, using one shared
 * namespace-aware factory and turning off external entities where the parser supports it.
 */
package com.torvevo.hebtv.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SAXParserUtils {
	
	private final static SAXParserFactory factory = SAXParserFactory
			.newInstance();
	static {
		// The handlers match on localName, which a parser fills in only when namespace-aware.
		factory.setNamespaceAware(true);
	}

	public static void parser(DefaultHandler handler, String content)
			throws SAXException, IOException, ParserConfigurationException {
		// getBytes encodes with the platform default charset before parsing.
		InputStream is = new ByteArrayInputStream(content.getBytes());

		parser(handler, is);

	}
	
	public static void parser(DefaultHandler handler, InputStream is)
			throws SAXException, IOException, ParserConfigurationException {
		
		// Each call gets its own parser, so parse state is never shared between calls.
		SAXParser saxParser = factory.newSAXParser();
		// 禁止解析外部实体
		try {
			XMLReader reader = saxParser.getXMLReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该设置时按默认方式解析
		}
		saxParser.parse(is, handler);
		// Closed only after a successful parse; if parse throws, the stream is left open.
		is.close();
	}
}
