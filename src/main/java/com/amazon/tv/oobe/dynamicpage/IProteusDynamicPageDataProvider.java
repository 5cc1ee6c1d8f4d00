/*
 * Empty marker type for the data source handed to ProteusManager.
 */
package com.amazon.tv.oobe.dynamicpage;

public interface IProteusDynamicPageDataProvider {

}
