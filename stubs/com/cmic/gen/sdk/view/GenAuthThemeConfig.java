// Stand-in for the China Mobile auth SDK's auth page theme (no carrier SDK is served
// here).
package com.cmic.gen.sdk.view;

/**
 * The stand-in draws no auth page, so the builder keeps none of the settings.
 */
public final class GenAuthThemeConfig {

    public interface LogBtnClickListener {
    }

    public static final class Builder {

        public Builder setNavTextColor(int color) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offset) {
            return this;
        }

        public Builder setNumFieldOffsetY_B(int offset) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offset) {
            return this;
        }

        public Builder setLogBtnOffsetY_B(int offset) {
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setPrivacyOffsetY(int offset) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offset) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setLogBtnClickListener(LogBtnClickListener listener) {
            return this;
        }

        public Builder setClauseColor(int baseColor, int clauseColor) {
            return this;
        }

        public GenAuthThemeConfig build() {
            return new GenAuthThemeConfig();
        }
    }
}
