package com.amazon.evrotra.datasource;

import android.view.View;

import com.amazon.evrotra.scene.Node;

import java.util.ArrayList;

/**
 * Provides data to populate values in scene node data properties.<br/>
 * This abstract class provides the common functionality of binding a data source to a specific layer
 * of a receiver. The particular implementation of <code>updateView</code> applies the value to a view.
 */
public abstract class DataProviderBase
{
	public static enum BindingType
	{
		Value, Visibility
	}

	public static class BoundLayer
	{
		public boolean Dirty = false; //< Whether a new value is waiting to be applied.
		public int LayerHashValue; //< Hash code of Layer.
		public BindingType Type; //< What binding is being set up (value or visibility)
		public String Layer; //< The layer to control on the receiver.
		public DataReciever Reciever; //< The recipient of this binding.
		public String DataName; //< The data source name passed to the receiver.
		public int[] Index;
	}

	public ArrayList<BoundLayer> m_bindings = new ArrayList<BoundLayer>();

	/**
	 * Called when the provider is bound.
	 */
	public void onProviderBound()
	{
	}

	/**
	 * Called when the provider is unbound.
	 */
	public void onProviderUnbound()
	{
	}

	/**
	 * Always throws, naming the missing property and this provider.
	 */
	public void bindError(String layer)
	{
		throw new java.lang.RuntimeException("Unable to find property " + layer + " for data provider " + this);
	}

	/**
	 * Create a new binding between a layer of a receiver and a data source, or update the existing one.
	 *
	 * @param reciever The receiver of the value updates.
	 * @param layer the layer name this binding is affecting.
	 * @param dataSource The DataSource to which the binding refers.
	 * @param type Whether the binding sets the value or the visibility.
	 */
	public void bind(DataReciever reciever, String layer, String dataSource, int[] index, BindingType type)
	{
		BoundLayer bl = null;
		// A binding is keyed by receiver instance, layer name and type, so a Value and a
		// Visibility binding on one layer are kept apart.
		for (BoundLayer layer_test : m_bindings)
		{
			if (layer_test.Reciever == reciever && layer_test.Layer.equals(layer) && layer_test.Type == type)
			{
				bl = layer_test;
				break;
			}
		}

		if (bl == null)
		{
			bl = new BoundLayer();
			bl.Reciever = reciever;
			bl.Layer = layer;
			// The hash is taken once; a binding's layer name never changes after creation.
			bl.LayerHashValue = layer.hashCode();
			bl.Type = type;
			m_bindings.add(bl);
		}

		// A repeat bind replaces the source and index of the existing binding instead of adding
		// another.
		bl.DataName = dataSource;
		bl.Index = index;

		// syncronize a data pull.
		applyValue(bl);
	}

	/**
	 * Pushes the binding's current source and index to its receiver right away.
	 */
	public final void applyValue(BoundLayer bl)
	{
		BindingType bt = bl.Type;
		String dataName = bl.DataName;
		int[] index = bl.Index;

		bl.Reciever.handleDataSourceValueChanged(this, dataName, index, bl.Layer, bl.LayerHashValue, bt);
	}

	public void applyValue(BindingType bt, String dataName, int[] index, DataReciever reciever, String layer, int layerHash)
	{
		reciever.handleDataSourceValueChanged(this, dataName, index, layer, layerHash, bt);
	}

	/**
	 * Get a description of the data source for debugging / tracing purposes.
	 *
	 * @return String describing the data source beyond it's name value.
	 */
	public CharSequence getDescription()
	{
		// Null by default.
		return null;
	}

	/**
	 * Update a view with the data of this provider.
	 *
	 * @param view
	 * @param dataSource
	 * @param index
	 * @param node Node corresponding to this view.
	 */
	public abstract void updateView(View view, String dataSource, int[] index, Node node);

	/**
	 * Register a SubSceneBinding and push the value of every assignment to the bindings that use its variable.
	 */
	public void bind(SubSceneBinding ssb)
	{
		// A null binding is ignored.
		if (ssb == null)
		{
			return;
		}

		// Added on every call, so registering the same instance twice lists it twice.
		m_subSceneBindings.add(ssb);

		for (SubSceneBinding.Assignment assign : ssb.m_Assignments)
		{
			for (SubSceneBinding.Binding binding_test : ssb.m_Binding)
			{
				// Only variables having both an assignment and a binding are pushed; an assignment
				// matched by several bindings is pushed to each of them.
				if (binding_test.VarName.equals(assign.VarName))
				{
					String ds_name = assign.DataSource;
					int[] ds_index = assign.Index;

					applyValue(binding_test.Type, ds_name, ds_index,
							binding_test.SubScene,
							binding_test.Layer,
							binding_test.LayerHashValue);
				}
			}
		}
	}

	public ArrayList<SubSceneBinding> m_subSceneBindings = new ArrayList<SubSceneBinding>();

	public DataProviderBase()
	{
		// Handler applying the dirty bindings; it is created but not kept.
		new Runnable()
		{

			@Override
			public void run()
			{
				for (BoundLayer bl : m_bindings)
				{
					if (bl.Dirty)
					{
						applyValue(bl);

						bl.Dirty = false;
					}
				}
			}

		};
	}
}
