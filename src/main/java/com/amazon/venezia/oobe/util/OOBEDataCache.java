package com.amazon.venezia.oobe.util;

import com.amazon.appstoretvservice.ContentWizardEntryPage;
import com.amazon.appstoretvservice.ContentWizardPanel;
import com.amazon.appstoretvservice.GetContentWizardProductsResponse;
import com.amazon.tv.oobe.annotations.JSModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds what the app store offers during setup (the content wizard: an entry page and panels of
 * apps), fetched once the account is known. Its public methods are also available to the flow's
 * skip conditions.
 */
@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class OOBEDataCache {

    private static OOBEDataCache sInstance;

    private volatile ContentWizardEntryPage mEntryPage;

    private volatile List<ContentWizardPanel> mPanelList = Collections.emptyList();

    private volatile boolean mContentWizardFetched;

    public static synchronized OOBEDataCache getInstance() {
        if (sInstance == null) {
            sInstance = new OOBEDataCache();
        }
        return sInstance;
    }

    /**
     * Keeps the entry page and the non-empty panels of the response.
     */
    public void setContentWizard(final GetContentWizardProductsResponse response) {
        final List<ContentWizardPanel> panels = new ArrayList<>();
        if (response != null && response.getContentWizardPanels() != null) {
            for (ContentWizardPanel panel : response.getContentWizardPanels()) {
                if (panel != null && panel.getContentWizardProducts() != null
                        && !panel.getContentWizardProducts().isEmpty()) {
                    panels.add(panel);
                }
            }
        }
        mEntryPage = response == null ? null : response.getContentWizardEntryPage();
        mPanelList = Collections.unmodifiableList(panels);
        mContentWizardFetched = true;
    }

    public ContentWizardEntryPage getEntryPage() {
        return mEntryPage;
    }

    public List<ContentWizardPanel> getPanelList() {
        return mPanelList;
    }

    public boolean isContentWizardFetched() {
        return mContentWizardFetched;
    }

    /**
     * True when the app store has apps to offer during setup.
     */
    public boolean hasContentWizardPanels() {
        return !mPanelList.isEmpty();
    }
}
