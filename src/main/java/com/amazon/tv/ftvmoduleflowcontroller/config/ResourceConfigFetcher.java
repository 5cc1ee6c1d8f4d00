/*
 * Loads flow configurations from JSON files bundled in the app's assets. For each requested flow,
 * fetchConfig picks the name provider registered for that flow name, or the default provider
 * otherwise, to build the asset path, reads the file as UTF-8 text and parses it into a
 * FlowConfig. DefaultFlowNameProvider chooses the file by the device flavour from
 * FlowConfigFlavourHelper, while NetworkFlowNameProvider always picks default.json.
 */
package com.amazon.tv.ftvmoduleflowcontroller.config;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.tv.ftvmoduleflowcontroller.helper.ResourceHelper;
import com.amazon.tv.ftvmoduleflowcontroller.model.FlowConfig;
import com.amazon.tv.ftvmoduleflowcontroller.model.FlowConfigContainer;
import com.amazon.tv.oobe.context.DeviceContext;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.CharBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.Charsets;

public class ResourceConfigFetcher implements IConfigFetcher {
    private static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(ResourceConfigFetcher.class);
    public final ObjectMapper mObjectMapper;
    public final ResourceHelper mResourceHelper;

    public final DefaultFlowNameProvider defaultFlowNameProvider;
    /**
     * Keyed by flow name; a flow with no entry falls back to defaultFlowNameProvider.
     */
    public final Map<String, IResourceNameProvider> resourceNameOverrideMap;

    public ResourceConfigFetcher(
            final ResourceHelper resourceHelper,
            final ObjectMapper objectMapper,
            final DefaultFlowNameProvider defaultFlowNameProvider,
            final Map<String, IResourceNameProvider> resourceNameOverrideMap) {

        mResourceHelper = resourceHelper;
        mObjectMapper = objectMapper;
        this.defaultFlowNameProvider = defaultFlowNameProvider;
        this.resourceNameOverrideMap = resourceNameOverrideMap;
    }

    @Override
    public FlowConfigContainer fetchConfig(
            final List<String> flows,
            final DeviceContext deviceContext,
            final long osVersion) throws IOException {

        final Map<String, FlowConfig> map = new HashMap<>();

        // An empty list yields an empty container; a repeated flow name is read again and
        // overwrites the earlier entry.
        for (final String flowName : flows) {

            final IResourceNameProvider nameProvider = resourceNameOverrideMap.get(flowName);
            final String fileName = (nameProvider == null
                    ? defaultFlowNameProvider
                    : nameProvider)
                    .getFileName(flowName, deviceContext);

            // Read the whole asset as UTF-8 text
            final String jsonData;
            // A missing asset makes open throw an IOException, which propagates and abandons the
            // whole fetch; try-with-resources closes the stream on success or failure.
            try (InputStream stream = mResourceHelper.mContext.getAssets().open(fileName)) {
                final Readable reader = new InputStreamReader(stream, Charsets.UTF_8);
                final StringBuilder builder = new StringBuilder();
                final CharBuffer buffer = CharBuffer.allocate(2048);
                // Each read fills up to 2048 chars; flip limits the buffer to what was just read
                // so append copies only those chars, and clear makes room for the next read. For a
                // 5000-char file, reads might return 2048, 2048 and 904 before -1 ends the loop.
                while (reader.read(buffer) != -1) {
                    ((Buffer) buffer).flip();
                    builder.append(buffer);
                    ((Buffer) buffer).clear();
                }
                jsonData = builder.toString();
            }

            map.put(flowName, mObjectMapper.readValue(jsonData, FlowConfig.class));
        }

        return new FlowConfigContainer(map);
    }

    public interface IResourceNameProvider {
        /**
         * @return A devices flavour file name, for certain devices this may be different to the default
         */
        String getFileName(final String flowName, final DeviceContext deviceContext);
    }

    public static class DefaultFlowNameProvider implements IResourceNameProvider {
        public final FlowConfigFlavourHelper mFlowConfigFlavourHelper;

        public DefaultFlowNameProvider(final FlowConfigFlavourHelper flowConfigFlavourHelper) {
            mFlowConfigFlavourHelper = flowConfigFlavourHelper;
        }

        @Override
        public String getFileName(final String flowName, final DeviceContext deviceContext) {
            final String flavourFile = mFlowConfigFlavourHelper.getFlavour(deviceContext);
            return "flowconfig" + File.separator + flowName + File.separator + flavourFile + ".json";
        }
    }

    public static class NetworkFlowNameProvider implements IResourceNameProvider {
        @Override
        public String getFileName(final String flowName, final DeviceContext deviceContext) {
            // Ignores the device context, so every device gets flowconfig/<flow>/default.json.
            return "flowconfig" + File.separator + flowName + File.separator + "default" + ".json";
        }
    }
}
