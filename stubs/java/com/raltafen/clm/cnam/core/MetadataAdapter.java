// Stand-in for the maker's core library (not to be had): maps a Map<String, String> to a list of
// key/value entries, read in JSON as {"entry":[{"key":"...","value":"..."}]}.
package com.raltafen.clm.cnam.core;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetadataAdapter extends XmlAdapter<MetadataAdapter.Metadata, Map<String, String>> {

    public static class Metadata {
        public List<Entry> entry = new ArrayList<>();
    }

    public static class Entry {
        public String key;
        public String value;
    }

    @Override
    public Map<String, String> unmarshal(Metadata metadata) {
        Map<String, String> map = new HashMap<>();
        metadata.entry.forEach(e -> map.put(e.key, e.value));
        return map;
    }

    @Override
    public Metadata marshal(Map<String, String> map) {
        Metadata metadata = new Metadata();
        map.forEach((key, value) -> {
            Entry e = new Entry();
            e.key = key;
            e.value = value;
            metadata.entry.add(e);
        });
        return metadata;
    }
}
