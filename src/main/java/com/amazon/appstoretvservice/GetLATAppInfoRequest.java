/*
 * A mutable holder for five optional string values with no base class. Nothing rejects null, and
 * setters store exactly what they are given. equals walks the five fields in declaration order,
 * and hashCode combines the same five after the class constant, so adding a field means updating
 * both methods in step.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class GetLATAppInfoRequest implements ClientOutput, ClientInput {
   /**
    * Depends only on the name literal and is computed once at class initialisation, as 31 plus
    * that string's hash.
    */
   public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.GetLATAppInfoRequest"});
   public String betaProgramID;
   public String ecid;
   public String invitationID;
   public String locale;
   public String marketplace;

   public GetLATAppInfoRequest() {
   }

   /**
    * Null and objects of other types fail the instanceof test, and result stays false. A subclass
    * instance passes that test and is then compared only on these five fields.
    */
   public boolean equals(Object obj) {
      boolean isSameType = obj instanceof GetLATAppInfoRequest;
      boolean result = false;
      if(isSameType) {
         GetLATAppInfoRequest request = (GetLATAppInfoRequest)obj;
         // Comparison order is betaProgramID, ecid, invitationID, locale, marketplace. Each step
         // runs only when all earlier ones matched.
         boolean betaProgramIdEqual = BundleCompat$BundleCompatBaseImpl.equals(this.betaProgramID, request.betaProgramID);
         result = false;
         if(betaProgramIdEqual) {
            boolean ecidEqual = BundleCompat$BundleCompatBaseImpl.equals(this.ecid, request.ecid);
            result = false;
            if(ecidEqual) {
               boolean invitationIdEqual = BundleCompat$BundleCompatBaseImpl.equals(this.invitationID, request.invitationID);
               result = false;
               if(invitationIdEqual) {
                  boolean localeEqual = BundleCompat$BundleCompatBaseImpl.equals(this.locale, request.locale);
                  result = false;
                  if(localeEqual) {
                     boolean marketplaceEqual = BundleCompat$BundleCompatBaseImpl.equals(this.marketplace, request.marketplace);
                     result = false;
                     if(marketplaceEqual) {
                        result = true;
                     }
                  }
               }
            }
         }
      }

      return result;
   }

   public String getBetaProgramID() {
      return this.betaProgramID;
   }

   public String getEcid() {
      return this.ecid;
   }

   public String getInvitationID() {
      return this.invitationID;
   }

   public String getLocale() {
      return this.locale;
   }

   public String getMarketplace() {
      return this.marketplace;
   }

   /**
    * Each string adds its String.hashCode, and a null adds 0. For example, with only locale set to
    * "en" (hash 3241) and class constant c, the result is ((31 + c) * 31^4 + 3241) * 31, wrapped
    * to int.
    */
   public int hashCode() {
      int classHash = classNameHashCode;
      String betaProgramID = this.betaProgramID;
      String ecid = this.ecid;
      String invitationID = this.invitationID;
      String locale = this.locale;
      String marketplace = this.marketplace;
      return Arrays.hashCode(new Object[]{Integer.valueOf(classHash), betaProgramID, ecid, invitationID, locale, marketplace});
   }

   public void setBetaProgramID(String betaProgramID) {
      this.betaProgramID = betaProgramID;
   }

   public void setEcid(String ecid) {
      this.ecid = ecid;
   }

   public void setInvitationID(String invitationID) {
      this.invitationID = invitationID;
   }

   /**
    * No format or case check is applied, so values that differ only in letter case count as
    * different fields for equals and hashCode.
    */
   public void setLocale(String locale) {
      this.locale = locale;
   }

   public void setMarketplace(String marketplace) {
      this.marketplace = marketplace;
   }
}
