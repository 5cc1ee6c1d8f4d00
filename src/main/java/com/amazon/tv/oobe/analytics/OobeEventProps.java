/*
 * Builds the Ceviche event properties for OOBE screen, action-option and input-option events. Each
 * builder constructor stamps a fixed event name, the screen id and the session id and type, which
 * it reads from the CevicheMetricsHelper singleton. CevicheMetrics then adds "id" and "parent"
 * through withId and withParentId and passes mProps.mEventProps to Ceviche. The self-typed generic
 * lets these chained calls return the concrete builder.
 */
package com.amazon.tv.oobe.analytics;

import android.text.TextUtils;

import com.amazon.ceviche.EventProps;

import java.util.Map;

public final class OobeEventProps {
    public EventProps mEventProps;

    public OobeEventProps() {
        mEventProps = new EventProps();
    }

    public static class ScreenEventPropsBuilder extends BaseBuilder<ScreenEventPropsBuilder> {

        public ScreenEventPropsBuilder(String screenId) {
            super(screenId);
            updateEventProps("name", "OobeScreen");
            updateEventProps("screenId", screenId);
            // The session values are read once, when the builder is built, so a later setSessionId
            // does not reach this builder; while they are still null, updateEventProps skips them
            // and the keys stay absent.
            updateEventProps("oobeSessionId",
                    CevicheMetricsHelper.getInstance().mSessionId);
            updateEventProps("oobeSessionType",
                    CevicheMetricsHelper.getInstance().mSessionType);

        }

        @Override
        public ScreenEventPropsBuilder getBuilder() {
            return this;
        }
    }

    public static class ActionEventPropsBuilder extends BaseBuilder<ActionEventPropsBuilder> {

        public ActionEventPropsBuilder(String actionItemName, String screenId) {
            super(actionItemName);
            updateEventProps("name", "ActionOption");
            updateEventProps("optionName", actionItemName);
            updateEventProps("screenId", screenId);
            updateEventProps("oobeSessionId",
                    CevicheMetricsHelper.getInstance().mSessionId);
            updateEventProps("oobeSessionType",
                    CevicheMetricsHelper.getInstance().mSessionType);
        }

        @Override
        public ActionEventPropsBuilder getBuilder() {
            return this;
        }
    }

    public static class InputEventPropsBuilder extends BaseBuilder<InputEventPropsBuilder> {

        public InputEventPropsBuilder(String inputItemName, String optionProvided, String screenId) {
            super(inputItemName);
            updateEventProps("name", "InputOption");
            updateEventProps("optionName", inputItemName);
            updateEventProps("optionValue", optionProvided);
            updateEventProps("screenId", screenId);
            updateEventProps("oobeSessionId",
                    CevicheMetricsHelper.getInstance().mSessionId);
            updateEventProps("oobeSessionType",
                    CevicheMetricsHelper.getInstance().mSessionType);
        }

        @Override
        public InputEventPropsBuilder getBuilder() {
            return this;
        }
    }

    public static abstract class BaseBuilder<B extends BaseBuilder> {

        public final OobeEventProps mProps;

        /**
         * CevicheMetrics uses this as the key into its id and children maps: the screen id for
         * screens and the item name for action and input events.
         */
        public final String mUiElementName;

        public BaseBuilder(String uiElementName) {
            mProps = new OobeEventProps();
            mUiElementName = uiElementName;
        }

        public void updateEventProps(String key, String value) {
            // An empty or null key, or a null value, is dropped without an error, but an
            // empty-string value is still stored.
            if (!TextUtils.isEmpty(key) && value != null) {
                mProps.mEventProps.put(key, value);
            }
        }

        public void updateEventProps(String key, Map<String, String> value) {
            // Used for nested string maps, such as the "oobeProperties" map attached to disappear
            // events.
            if (!TextUtils.isEmpty(key) && value != null) {
                mProps.mEventProps.putStringMap(key, value);
            }
        }

        /**
         * Every subclass returns this, so props = props.withId(id) keeps its concrete type, for
         * example ScreenEventPropsBuilder.
         */
        public abstract B getBuilder();

        public B withId(String id) {
            this.updateEventProps("id", id);
            return getBuilder();
        }

        public B withParentId(String parentId) {
            this.updateEventProps("parent", parentId);
            return getBuilder();
        }

    }

}
