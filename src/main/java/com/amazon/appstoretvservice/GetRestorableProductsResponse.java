/*
 * Holds one list of products, with equality and hashing based on that list and the class constant
 * alone.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

public class GetRestorableProductsResponse implements ClientOutput, ClientInput {
   public static final int classNameHashCode;
   /**
    * Held by reference, so edits to the list after it is set change this response's equals and
    * hashCode.
    */
   public List<Product> productList;

   static {
      classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.GetRestorableProductsResponse"});
   }

   public GetRestorableProductsResponse() {
   }

   /**
    * The single list comparison decides the result once the instanceof test has passed.
    */
   public boolean equals(Object obj) {
      boolean isSameType = obj instanceof GetRestorableProductsResponse;
      boolean result = false;
      if(isSameType) {
         GetRestorableProductsResponse response = (GetRestorableProductsResponse)obj;
         boolean productListEqual = BundleCompat$BundleCompatBaseImpl.equals(this.productList, response.productList);
         result = false;
         if(productListEqual) {
            result = true;
         }
      }

      return result;
   }

   public List<Product> getProductList() {
      return this.productList;
   }

   /**
    * With a null list this yields (31 + classHash) * 31. A non-null list adds its List.hashCode at
    * the last step.
    */
   public int hashCode() {
      int classHash = classNameHashCode;
      List<Product> productList = this.productList;
      return Arrays.hashCode(new Object[]{Integer.valueOf(classHash), productList});
   }

   public void setProductList(List<Product> productList) {
      this.productList = productList;
   }
}
