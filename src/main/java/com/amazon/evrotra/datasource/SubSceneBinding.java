package com.amazon.evrotra.datasource;

import Evrotra.Data.Property;
import Evrotra.Data.SceneNode;

import com.amazon.evrotra.view.SceneView;

import java.util.ArrayList;

/**
 * Represents the mechanics of mapping the data scene values in a SubScene to those of it's parent.
 *
 * @see DataProviderV2
 */
public class SubSceneBinding
{
	public class Binding
	{
		public String VarName; //< Variable name within the sub-scene this binding uses.
		public String Layer; //< Layer this binding is to be placed onto in the sub-scene view.
		public int LayerHashValue;
		public SceneView SubScene; //< Sub-scene view that is being bound.
		public DataProviderBase.BindingType Type; //< What is being set on the Layer (value or visibility)
	}

	public class Assignment
	{
		public String VarName; //< The name within the sub-scene being assigned to
		public String DataSource; //< The DataSource in the parent scene that provides this value.
		public int[] Index;
	}

	public ArrayList<Assignment> m_Assignments = new ArrayList<Assignment>();
	public ArrayList<Binding> m_Binding = new ArrayList<Binding>();

	public static class Context
	{
		public final ArrayList<String> m_CurrentBindings;

		public Context()
		{
			m_CurrentBindings = new ArrayList<String>();
		}

		/**
		 * Copies the list itself; the strings inside are shared.
		 */
		public Context(Context rhs)
		{
			m_CurrentBindings = new ArrayList<String>(rhs.m_CurrentBindings.size());
			for (String str : rhs.m_CurrentBindings)
			{
				m_CurrentBindings.add(str);
			}
		}
	}

	/** Bind a layer of a sub-scene view to a variable name, creating the binding if needed. */
	public void bind(String VarName, SceneView ssv, String Layer, DataProviderBase.BindingType dataSource)
	{
		Binding binding = null;
		// Keyed by view instance and layer name only, so a rebind can change the type. With no
		// break, the last match wins.
		for (Binding test : m_Binding)
		{
			if (test.SubScene == ssv && test.Layer.equals(Layer))
			{
				binding = test;
			}
		}

		if (binding == null)
		{
			binding = new Binding();
			binding.SubScene = ssv;
			binding.Layer = Layer;
			binding.LayerHashValue = Layer.hashCode();
			m_Binding.add(binding);
		}

		// Variable and type are set on every call, for new and existing bindings alike.
		binding.VarName = VarName;
		binding.Type = dataSource;
	}

	/**
	 * The data provider should be updated prior to invoking this method so it has the correct size.
	 *
	 * @param ds
	 * @return Max item count of the assignments of this SubScene.
	 */
	public int getArrayItemCount(DataProviderV2 ds)
	{
		// Zero when there are no assignments.
		int count = 0;

		for (Assignment bind : m_Assignments)
		{
			count = Math.max(ds.getItemCount(bind.DataSource, bind.Index), count);
		}

		return count;
	}

	/**
	 * Replace the assignments of this SubSceneBinding with those of another.
	 *
	 * @param ssb
	 */
	public void reassign(SubSceneBinding ssb)
	{
		// Takes the same Assignment objects rather than copies, so later edits through either
		// binding show in both.
		m_Assignments.clear();
		for (Assignment value : ssb.m_Assignments)
		{
			m_Assignments.add(value);
		}
	}

	/**
	 * Read the "subscene_varbind" properties of a scene node into assignments. The property value has the form
	 * <code>name:source</code> or <code>name:source:index</code>.
	 *
	 * @param ssb The SubSceneBinding to populate.
	 * @param sceneNode The scene node to read the properties from.
	 */
	public static void PopulateSubSceneBindings(SubSceneBinding ssb, SceneNode sceneNode)
	{
		final int num_props = sceneNode.propertiesLength();
		for (int i = 0; i < num_props; ++i)
		{
			Property prop = sceneNode.properties(sCachedProperty, i);
			String key = prop.key();

			// The key match ignores case.
			if (key.equalsIgnoreCase("subscene_varbind"))
			{
				SubSceneBinding sub_ds = ssb;

				String name = prop.strValue();

				// Text before the first colon is the sub-scene variable, the next part the data
				// source and a third part the index. Example: item:title:2 gives variable item,
				// source title and index {2}.
				int colon_first = name.indexOf(':');
				int colon_second = name.lastIndexOf(':');

				String source;
				String remapValue;
				int[] index = DataProviderV2.NO_INDEX;
				// Equal colon positions mean a single colon; with no colon both are -1 and
				// substring throws.
				if (colon_first == colon_second)
				{
					source = name.substring(0, colon_first);
					remapValue = name.substring(colon_first + 1);
				}
				else
				{
					String sint = name.substring(colon_second + 1);
					remapValue = name.substring(colon_first + 1, colon_second);
					source = name.substring(0, colon_first);
					// A non-numeric index makes parseInt throw NumberFormatException.
					index = new int[] { Integer.parseInt(sint) };
				}

				// add the stored value name if it's not looked up yet, or else update.
				Assignment vn = null;

				// With no break, the last assignment for that variable is the one updated.
				for (Assignment test : sub_ds.m_Assignments)
				{
					if (test.VarName.equals(source))
					{
						vn = test;
					}
				}

				if (vn == null)
				{
					vn = ssb.new Assignment();
					vn.VarName = source;
					sub_ds.m_Assignments.add(vn);
				}

				vn.DataSource = remapValue;
				vn.Index = index;
			}
		}
	}

	public static final Property sCachedProperty = new Property();
}
