/*
 * A mutable holder for six response values: two boxed Booleans and four strings. equals and
 * hashCode cover all six, in declaration order, after the instanceof test and the class constant.
 * Values are stored and returned exactly as set, so a caller cannot tell a field the server left
 * out from one set to null, and every field starts as null.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class GetLATAppInfoResponse implements ClientOutput, ClientInput {
   /**
    * Computed once at class initialisation as 31 plus the hash of the fully qualified name string,
    * so it is the same for every instance.
    */
   public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.GetLATAppInfoResponse"});
   /**
    * A boxed Boolean can hold null as well as true or false. Unboxing it in a condition throws
    * NullPointerException when it is null.
    */
   public Boolean agreementAcceptance;
   public String agreementContent;
   public String agreementContentID;
   public String asin;
   public String betaProgramStatus;
   /**
    * Same three-state Boolean as agreementAcceptance. Read it through isInvitationStatus and check
    * for null before unboxing.
    */
   public Boolean invitationStatus;

   public GetLATAppInfoResponse() {
   }

   /**
    * Fields are compared in the order agreementAcceptance, agreementContent, agreementContentID,
    * asin, betaProgramStatus, invitationStatus. The first mismatch ends the checks with result
    * still false.
    */
   public boolean equals(Object obj) {
      boolean isSameType = obj instanceof GetLATAppInfoResponse;
      boolean result = false;
      if(isSameType) {
         GetLATAppInfoResponse response = (GetLATAppInfoResponse)obj;
         boolean acceptanceEqual = BundleCompat$BundleCompatBaseImpl.equals(this.agreementAcceptance, response.agreementAcceptance);
         result = false;
         if(acceptanceEqual) {
            boolean contentEqual = BundleCompat$BundleCompatBaseImpl.equals(this.agreementContent, response.agreementContent);
            result = false;
            if(contentEqual) {
               boolean contentIdEqual = BundleCompat$BundleCompatBaseImpl.equals(this.agreementContentID, response.agreementContentID);
               result = false;
               if(contentIdEqual) {
                  boolean asinEqual = BundleCompat$BundleCompatBaseImpl.equals(this.asin, response.asin);
                  result = false;
                  if(asinEqual) {
                     boolean betaProgramStatusEqual = BundleCompat$BundleCompatBaseImpl.equals(this.betaProgramStatus, response.betaProgramStatus);
                     result = false;
                     if(betaProgramStatusEqual) {
                        boolean invitationStatusEqual = BundleCompat$BundleCompatBaseImpl.equals(this.invitationStatus, response.invitationStatus);
                        result = false;
                        if(invitationStatusEqual) {
                           result = true;
                        }
                     }
                  }
               }
            }
         }
      }

      return result;
   }

   /**
    * The string fields use get-prefixed accessors, and the two Boolean fields use is-prefixed ones
    * further down.
    */
   public String getAgreementContent() {
      return this.agreementContent;
   }

   public String getAgreementContentID() {
      return this.agreementContentID;
   }

   public String getAsin() {
      return this.asin;
   }

   public String getBetaProgramStatus() {
      return this.betaProgramStatus;
   }

   /**
    * Boolean.TRUE hashes to 1231 and Boolean.FALSE to 1237, while a null adds 0. With only
    * agreementAcceptance true and class constant c, the result is ((31 + c) * 31 + 1231) * 31^5,
    * wrapped to int.
    */
   public int hashCode() {
      int classHash = classNameHashCode;
      Boolean agreementAcceptance = this.agreementAcceptance;
      String agreementContent = this.agreementContent;
      String agreementContentID = this.agreementContentID;
      String asin = this.asin;
      String betaProgramStatus = this.betaProgramStatus;
      Boolean invitationStatus = this.invitationStatus;
      return Arrays.hashCode(new Object[]{Integer.valueOf(classHash), agreementAcceptance, agreementContent, agreementContentID, asin, betaProgramStatus, invitationStatus});
   }

   /**
    * Returns the boxed value, which may be null, rather than a primitive. Callers must decide what
    * null means before using it in an if.
    */
   public Boolean isAgreementAcceptance() {
      return this.agreementAcceptance;
   }

   public Boolean isInvitationStatus() {
      return this.invitationStatus;
   }

   public void setAgreementAcceptance(Boolean agreementAcceptance) {
      this.agreementAcceptance = agreementAcceptance;
   }

   public void setAgreementContent(String agreementContent) {
      this.agreementContent = agreementContent;
   }

   public void setAgreementContentID(String agreementContentID) {
      this.agreementContentID = agreementContentID;
   }

   public void setAsin(String asin) {
      this.asin = asin;
   }

   public void setBetaProgramStatus(String betaProgramStatus) {
      this.betaProgramStatus = betaProgramStatus;
   }

   public void setInvitationStatus(Boolean invitationStatus) {
      this.invitationStatus = invitationStatus;
   }
}
