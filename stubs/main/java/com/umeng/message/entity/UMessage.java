// Stand-in for com.umeng.message.entity.UMessage of the Umeng push SDK (a service that cannot be
// had here): a pushed message, its custom text and its extra key/value pairs.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra = new HashMap<String, String>();
}
