// Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): the mediation manager of a shown ad; a stand-in earns nothing.
package com.bytedance.sdk.openadsdk;

public class MediationManager {
    public EcpmInfo getShowEcpm() {
        return new EcpmInfo();
    }

    public void destroy() {
    }

    public static class EcpmInfo {
        /**
         * Fixed at "0" here, whereas the Pangle SDK reports the shown ad's eCPM.
         */
        public String getEcpm() {
            return "0";
        }
    }
}
