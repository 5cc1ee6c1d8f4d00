package com.amazon.tv.oobe.fragments.account;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A form element of an account creation page with the fields found inside it, in document order.
 */
public class AccountForm {
    private final String mId;
    private final String mAction;
    private final List<AccountFormField> mFields = new ArrayList<AccountFormField>();

    public AccountForm(Attributes attributes) {
        mId = attributes.getValue("id");
        final String action = attributes.getValue("action");
        mAction = action == null ? "" : action;
    }

    public String getId() {
        return mId;
    }

    public String getAction() {
        return mAction;
    }

    public void addField(Attributes attributes) {
        mFields.add(new AccountFormField(attributes));
    }

    /**
     * @return the field whose id or, failing that, whose name is fieldId; null if there is none
     */
    public AccountFormField getField(String fieldId) {
        for (AccountFormField field : mFields) {
            if (fieldId.equals(field.getId())) {
                return field;
            }
        }
        for (AccountFormField field : mFields) {
            if (fieldId.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    public List<AccountFormField> getVisibleFields() {
        final List<AccountFormField> visible = new ArrayList<AccountFormField>();
        for (AccountFormField field : mFields) {
            if (field.isVisible()) {
                visible.add(field);
            }
        }
        return visible;
    }

    /**
     * @return the name and value of every named field, to be submitted with the form
     */
    public Properties getFieldsProperties() {
        final Properties properties = new Properties();
        for (AccountFormField field : mFields) {
            if (field.getName() != null) {
                properties.setProperty(field.getName(), field.getValue() == null ? "" : field.getValue());
            }
        }
        return properties;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append(String.format("{ Form id: %s, action: %s\n", mId, mAction));
        for (AccountFormField field : mFields) {
            buffer.append(field.toString()).append('\n');
        }
        buffer.append("}\n");
        return buffer.toString();
    }
}
