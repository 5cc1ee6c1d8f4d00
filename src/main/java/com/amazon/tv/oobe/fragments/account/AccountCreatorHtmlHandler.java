/*
 * Collects forms, their fields and error texts from an HTML page as a SAX handler. startElement
 * opens forms and adds select and input fields to the most recently opened form. Error-class divs
 * are tracked by a nesting counter, so all text inside one, nested divs included, becomes a single
 * entry in the error list when the outer div closes. Results are read through the getters once
 * parsing has finished.
 */
package com.amazon.tv.oobe.fragments.account;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AccountCreatorHtmlHandler extends DefaultHandler {
    private final HashMap<String, AccountForm> mForms = new HashMap<String, AccountForm>();
    private final List<String> mErrors = new ArrayList<String>();
    private final StringBuilder mErrorBuilder = new StringBuilder();

    /**
     * Depth of divs inside the current error div, counting the error div itself; zero means text
     * is ignored. For <div class="error">Bad <div>mail</div></div> it goes 1, 2, 1, 0 and then
     * adds "Bad mail".
     */
    private int mErrorTagNesting = 0;
    private AccountForm mLastForm = null;

    // Text is only collected while inside an error element
    @Override
    public void characters(char[] ch, int start, int length) {
        if (mErrorTagNesting > 0) {
            String str = String.copyValueOf(ch, start, length);
            mErrorBuilder.append(str);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Tag names are lowered here and endElement compares them case-insensitively, so DIV and
        // div are treated alike.
        localName = localName.toLowerCase();

        if (localName.equals("div")) {
            String myClass = attributes.getValue("class");
            if (myClass != null
                    && (myClass.contains("error") || myClass.contains("warning") || myClass
                            .contains("FieldError"))) {
                mErrorTagNesting += 1;
                mErrorBuilder.setLength(0);
            } else if (mErrorTagNesting > 0) {
                mErrorTagNesting += 1;
            }
        } else if (localName.equals("select")) {
            // Fields met before any form tag are dropped.
            if (mLastForm != null) {
                mLastForm.addField(attributes);
            }
        } else if (localName.equals("input")) {
            if (mLastForm != null) {
                mLastForm.addField(attributes);
            }
        } else if (localName.equals("form")) {
            // You may find multiple forms in the document.
            // Fields are added to the last form we find.
            mLastForm = new AccountForm(attributes);
            // Forms are keyed by getId(), so a later form with the same id replaces the earlier
            // one in the map while still receiving the fields that follow it.
            mForms.put(mLastForm.getId(), mLastForm);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (localName.equalsIgnoreCase("div") && (mErrorTagNesting > 0)
                && (--mErrorTagNesting == 0)) {
            mErrors.add(mErrorBuilder.toString().trim());
        }
    }

    public List<String> getErrors() {
        return this.mErrors;
    }

    public AccountForm getForm(String id) {
        return mForms.get(id);
    }

    /**
     * Returns the first form whose getField finds the id, or null. HashMap order is unspecified,
     * so when several forms hold that field, which one is returned is not fixed.
     */
    public AccountForm getFormWithField(String fieldId) {
        AccountForm result = null;
        for (Map.Entry<String, AccountForm> entry : mForms.entrySet()) {
            AccountForm form = entry.getValue();
            AccountFormField field = form.getField(fieldId);
            if ((field != null)) {
                result = form;
                break;
            }
        }
        return result;
    }

    /** Concatenates the object strings of AccountForm map, followed by the errors. */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, AccountForm> entry : mForms.entrySet()) {
            AccountForm form = entry.getValue();
            if (form != null) {
                buffer.append(form.toString());
            }
        }
        buffer.append(String.format("{ Errors: %s\n}", TextUtils.join("\n", mErrors)));
        return buffer.toString();
    }
}
