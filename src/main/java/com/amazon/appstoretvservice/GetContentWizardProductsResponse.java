/*
 * A mutable response holder with one entry page and a list of panels, compared and hashed field by
 * field. It extends no base class, so equals and hashCode see only these two fields and the class
 * constant.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

public class GetContentWizardProductsResponse implements ClientOutput, ClientInput {
   /**
    * Computed once as 31 plus the hash of the fully qualified name string, following the same
    * scheme as the other message types.
    */
   public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.GetContentWizardProductsResponse"});
   public ContentWizardEntryPage contentWizardEntryPage;
   public List<ContentWizardPanel> contentWizardPanels;

   public GetContentWizardProductsResponse() {
   }

   /**
    * The entry page is compared before the panel list. The panel comparison is skipped when the
    * pages already differ, and null or another type leaves the result false.
    */
   public boolean equals(Object obj) {
      boolean isSameType = obj instanceof GetContentWizardProductsResponse;
      boolean result = false;
      if(isSameType) {
         GetContentWizardProductsResponse response = (GetContentWizardProductsResponse)obj;
         boolean entryPageEqual = BundleCompat$BundleCompatBaseImpl.equals(this.contentWizardEntryPage, response.contentWizardEntryPage);
         result = false;
         if(entryPageEqual) {
            boolean panelsEqual = BundleCompat$BundleCompatBaseImpl.equals(this.contentWizardPanels, response.contentWizardPanels);
            result = false;
            if(panelsEqual) {
               result = true;
            }
         }
      }

      return result;
   }

   public ContentWizardEntryPage getContentWizardEntryPage() {
      return this.contentWizardEntryPage;
   }

   /**
    * Returns the live list, so edits made through it change this response's equals and hashCode.
    */
   public List<ContentWizardPanel> getContentWizardPanels() {
      return this.contentWizardPanels;
   }

   /**
    * With both fields null this gives (31 + classHash) * 961, because each null element adds 0
    * after a multiply by 31.
    */
   public int hashCode() {
      int classHash = classNameHashCode;
      ContentWizardEntryPage contentWizardEntryPage = this.contentWizardEntryPage;
      List<ContentWizardPanel> contentWizardPanels = this.contentWizardPanels;
      return Arrays.hashCode(new Object[]{Integer.valueOf(classHash), contentWizardEntryPage, contentWizardPanels});
   }

   public void setContentWizardEntryPage(ContentWizardEntryPage contentWizardEntryPage) {
      this.contentWizardEntryPage = contentWizardEntryPage;
   }

   public void setContentWizardPanels(List<ContentWizardPanel> contentWizardPanels) {
      this.contentWizardPanels = contentWizardPanels;
   }
}
