/*
 * Callbacks a WizardForm uses to validate fields, submit (false keeps it open), cancel and report
 * errors.
 */
package com.amazon.tv.view.inputmethod;

public interface WizardListener {

    boolean validateField(WizardField field);

    String getValidateErrorMessage(WizardField field);

    boolean submitForm();

    WizardField getSubmitErrorField();

    String getSubmitErrorMessage();

    void cancelForm();
}
