package com.amazon.evrotra.datasource;

/**
 * Interface for consumers that receive values from a data provider binding.
 */
public interface DataReciever
{
	/**
	 * Gets the source, index path and target layer with its cached hash.
	 */
	void handleDataSourceValueChanged(
		DataProviderBase dataProvider,
	    String dataName,
	    int[] index,
	    String layerName,
	    int layerHash,
	    DataProviderBase.BindingType bindingType);
}
