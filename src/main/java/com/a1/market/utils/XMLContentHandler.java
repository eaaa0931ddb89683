/*
 * SAX callbacks that turn an XML listing into a list of AppInfo records plus a row count.
 * startDocument resets the list and the text buffer. startElement opens a new record on each App
 * element and remembers the latest tag name, characters collects text, and endElement writes that
 * text into the matching field of the open record. A record is appended when its App element
 * closes. Read getAppList and getApprows only after parsing, because the list is null before
 * startDocument.
 */
package com.a1.market.utils;

import com.a1.market.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLContentHandler extends DefaultHandler {

    private List<AppInfo> appList;
    /**
     * Taken from the rows attribute of a list element. It keeps its previous value when that
     * attribute is missing or not a number.
     */
    private int rows;
    /**
     * Name of the most recently opened element. It is cleared at every end tag, so a container's
     * end tag never writes into a field. For <App><id>5</id></App>, the </id> tag sets the id and
     * the </App> tag only adds the record.
     */
    private String preTag;
    private AppInfo app;
    private StringBuilder sb;// 保存读出的字串

    public List<AppInfo> getAppList() {
        return appList;
    }

    public int getApprows() {
        return rows;
    }

    public XMLContentHandler() {
        super();
    }

    /**
     * 在开始读文件的适合，回调此方法
     */
    @Override
    public void startDocument() throws SAXException {
        appList = new ArrayList<AppInfo>();
        sb = new StringBuilder();
    }

    /**
     * 读取一些元素的时候回调
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one text node across several calls, so the pieces are appended rather than
        // replacing the buffer.
        sb.append(ch, start, length);
    }

    /**
     * 开始读起始元素的时候回调
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        if (localName.equals("list")) {// 根据具体xml的语义确定
            try {
                // parseInt(null) also throws NumberFormatException, so a missing attribute lands
                // in the empty catch as well.
                rows = Integer.parseInt(attributes.getValue("rows"));
            } catch (NumberFormatException e) {
            }
        }
        if (localName.equals("App")) {
            app = new AppInfo();
        }
        preTag = localName;
        // Clearing the buffer here means it holds only the text after the latest start tag.
        sb.setLength(0);
    }

    /**
     * 读取结束元素的时候回调
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // For <id>42</id>, data is "42" and preTag is "id". Text outside an App element is dropped
        // because app is null there. Values are not trimmed, and the numeric fields call parseInt
        // or parseFloat without a catch. So a value such as " 42" throws NumberFormatException out
        // of the handler and stops the parse.
        String data = sb.toString();
        if (preTag == null || app == null) {
        } else if (preTag.equals("id")) {
            app.setAppId(Integer.parseInt(data));
        } else if (preTag.equals("name")) {
            app.setAppName(data);
        } else if (preTag.equals("versioncode")) {
            app.setAppVersionCode(Integer.parseInt(data));
        } else if (preTag.equals("icon")) {
            app.setAppIcon(data);
        } else if (preTag.equals("img")) {
            app.setAppImg(data);
        } else if (preTag.equals("url")) {
            app.setAppUrl(data);
        } else if (preTag.equals("version")) {
            app.setAppVersion(data);
        } else if (preTag.equals("recommend")) {
            app.setAppReommend(data);
        } else if (preTag.equals("supertype")) {
            app.setAppSupertype(data);
        } else if (preTag.equals("childtype")) {
            app.setAppChildtype(data);
        } else if (preTag.equals("product")) {
            app.setAppProduct(data);
        } else if (preTag.equals("customer")) {
            app.setAppCustomer(data);
        } else if (preTag.equals("size")) {
            app.setAppSize(data);
        } else if (preTag.equals("date")) {
            app.setAppDate(data);
        } else if (preTag.equals("author")) {
            app.setAppAuthor(data);
        } else if (preTag.equals("comment")) {
            app.setAppComment(data);
        } else if (preTag.equals("language")) {
            app.setAppLanguage(data);
        } else if (preTag.equals("cost")) {
            app.setAppCost(Float.parseFloat(data));
        } else if (preTag.equals("desprition")) {
            app.setAppDesprition(data);
        } else if (preTag.equals("times")) {
            app.setAppTimes(Integer.parseInt(data));
        } else if (preTag.equals("package")) {
            app.setAppPackgeName(data);
        } else if (preTag.equals("appStar")) {
            app.setAppStar(Integer.parseInt(data));
        } else if (preTag.equals("packageName")) {
            app.setAppPackgeName(data);
        }
        // The record is added on its own closing tag and then cleared, so fields found outside an
        // App element are ignored.
        if (localName.equals("App")) {
            if (app != null) {
                appList.add(app);
            }
            app = null;
        }
        preTag = null;
    }

    /**
     * xml读取结束的时候调用
     */
    @Override
    public void endDocument() throws SAXException {
        if (appList != null && appList.size() != 0) {
        }
    }
}
