// Stand-in for the Pangle ad SDK (not served by any registry; plain, no network): the ad request settings;
// the placeholders need only the code id.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    private String codeId;

    public String getCodeId() { return codeId; }

    public static final class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }

        /**
         * This and the next three setters drop their value; Pangle's AdSlot keeps them.
         */
        public Builder setSupportDeepLink(boolean support) { return this; }

        public Builder setAdCount(int count) { return this; }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { return this; }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) { return this; }

        public AdSlot build() { return slot; }
    }
}
