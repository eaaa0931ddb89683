/*
 * Runs a namespace-aware SAX parse of the stream into an XMLContentHandler, then keeps that
 * handler's rows count and returns its app list.
 */
package com.a1.market.utils;

import com.a1.market.model.AppInfo;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Parses the market server's app list XML with XMLContentHandler.
 */
public class SaxReadXml {

	/**
	 * Zero until readXml has run, and overwritten by each parse.
	 */
	private int approws;

	public List<AppInfo> readXml(InputStream inStream) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// XMLContentHandler matches on localName, which only a namespace-aware parser fills.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		XMLContentHandler handler = new XMLContentHandler();
		// A parse error throws before approws is updated, so it keeps the value from the previous
		// parse.
		parser.parse(inStream, handler);
		approws = handler.getApprows();
		return handler.getAppList();
	}

	/**
	 * The rows attribute of the last parsed list.
	 */
	public int getApprows() {
		return approws;
	}
}
