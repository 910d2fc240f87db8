package com.raltelor.android.updater.model;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.HashMap;
import java.util.Map;

/**
 * What the last version check (version.xml) returned; {@link #getData()} is null until one has
 * answered. Written from its callers: each section of version.xml (ad placeholders, the silent drug
 * update, ad segvars, data) is read from its child elements, by name; the data section's
 * {@code <legal>} element holds the legal documents' versions (version, mandatoryversion,
 * optionalversion).
 */
public class UpdateProcess {

    /** The child elements of a section of version.xml, each by its name. */
    public static class Values {
        protected final Map<String, String> values = new HashMap<>();

        protected void read(NodeList nodes) {
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    values.put(node.getNodeName(), node.getTextContent().trim());
                }
            }
        }

        public String get(String name) {
            return values.get(name);
        }
    }

    /** The content data section of version.xml. */
    public static class Data extends Values {
        private LegalData legalData;

        public static Data createFromNodeList(NodeList nodes, boolean current) {
            Data data = new Data();
            data.read(nodes);
            for (int i = 0; i < nodes.getLength(); i++) {
                if ("legal".equals(nodes.item(i).getNodeName())) {
                    data.legalData = LegalData.createFromNodeList(nodes.item(i).getChildNodes(), current);
                }
            }
            return data;
        }

        /** The page shown when an install completes, null when version.xml names none. */
        public String getMarketingUrl() {
            return get("marketingurl");
        }
    }

    /** The versions of the legal documents: the current one, and the ones a user must or may view. */
    public static class LegalData extends Values {
        public static LegalData createFromNodeList(NodeList nodes, boolean current) {
            LegalData data = new LegalData();
            data.read(nodes);
            return data;
        }

        public String getVersion() {
            return get("version");
        }

        public String getMandatoryversion() {
            return get("mandatoryversion");
        }

        public String getOptionalversion() {
            return get("optionalversion");
        }
    }

    public static class AdPlaceHolderData extends Values {
        public static AdPlaceHolderData createFromNodeList(NodeList nodes, boolean current) {
            AdPlaceHolderData data = new AdPlaceHolderData();
            data.read(nodes);
            return data;
        }
    }

    public static class SilentUpdateData extends Values {
        public static SilentUpdateData createFromNodeList(NodeList nodes, boolean current) {
            SilentUpdateData data = new SilentUpdateData();
            data.read(nodes);
            return data;
        }
    }

    public static class AdSegvarsData extends Values {
        public static AdSegvarsData createFromNodeList(NodeList nodes, boolean current) {
            AdSegvarsData data = new AdSegvarsData();
            data.read(nodes);
            return data;
        }
    }

    private Data data;
    private AdPlaceHolderData adPlaceHolder;
    private SilentUpdateData singleDrugData;
    private AdSegvarsData singleAdSegvarData;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The legal section of the data, null when version.xml has none. */
    public LegalData getLegalData() {
        return data == null ? null : data.legalData;
    }

    public void setAdPlaceHolder(AdPlaceHolderData adPlaceHolder) {
        this.adPlaceHolder = adPlaceHolder;
    }

    public void setSingleDrugData(SilentUpdateData singleDrugData) {
        this.singleDrugData = singleDrugData;
    }

    public void setSingleAdSegvarData(AdSegvarsData singleAdSegvarData) {
        this.singleAdSegvarData = singleAdSegvarData;
    }
}
