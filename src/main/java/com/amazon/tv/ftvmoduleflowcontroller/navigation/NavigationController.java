/*
 * Drives screen-by-screen navigation through configured flows, keeping a stack of FlowState
 * entries whose top is the flow on screen. Forward and rewind calls ask FlowController for the
 * neighbouring module, update the top state's current module and tell that flow's listener to
 * display it, passing a Bundle built from the module's metadata. Listeners are stored per flow
 * type and are cast to OOBENavigationEventsHandler for display calls. startNavigation is the call
 * that pushes a state; the other navigation calls peek the stack, so on an empty stack they throw
 * EmptyStackException. updateConfig replaces the config container that FlowController and these
 * methods read.
 */
package com.amazon.tv.ftvmoduleflowcontroller.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.amazon.tv.ftvmoduleflowcontroller.config.FlowConfigHandler;
import com.amazon.tv.ftvmoduleflowcontroller.evaluator.QuickJSExpressionEvaluator;
import com.amazon.tv.ftvmoduleflowcontroller.exception.FlowConfigFetchException;
import com.amazon.tv.ftvmoduleflowcontroller.flow.FlowController;
import com.amazon.tv.ftvmoduleflowcontroller.flow.FlowState;
import com.amazon.tv.ftvmoduleflowcontroller.flow.IModuleSkipNotifier;
import com.amazon.tv.ftvmoduleflowcontroller.model.FlowConfig;
import com.amazon.tv.ftvmoduleflowcontroller.model.FlowConfigContainer;
import com.amazon.tv.ftvmoduleflowcontroller.model.Metadata;
import com.amazon.tv.ftvmoduleflowcontroller.model.ModuleConfig;
import com.amazon.tv.ftvmoduleflowcontroller.utils.ALog;
import com.amazon.tv.oobe.context.DeviceContext;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.INavigationEventsListener;
import com.amazon.tv.oobe.navigation.OOBENavigationEventsHandler;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Provider;

public class NavigationController implements INavigationController, IModuleSkipNotifier {

    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(NavigationController.class);

    /**
     * Keyed by flow type; startNavigation stores each flow's listener here, replacing any earlier
     * one for the same type.
     */
    public final Map<String, INavigationEventsListener> mNavigationEventListenerMap;
    public final ListeningExecutorService mListeningExecutorService;
    /**
     * Nested flows: the top entry is the active flow, entries below are flows waiting to resume
     * once the top one finishes.
     */
    public final Stack<FlowState> mNavigationStack;
    public final FlowController mFlowController;
    public final FlowConfigHandler mFlowConfigHandler;
    public final Context mContext;
    public final Provider<Bundle> mBundleProvider;

    @Inject
    public NavigationController(final FlowController flowController, final Stack<FlowState> stack,
                         final FlowConfigHandler flowConfigHandler, ListeningExecutorService listeningExecutorService,
                         final Map<String, INavigationEventsListener> mapListeningEventListener,
                         final Provider<Bundle> bundleProvider, final Context context) {
        mFlowController = flowController;
        mNavigationStack = stack;
        mFlowConfigHandler = flowConfigHandler;
        mListeningExecutorService = listeningExecutorService;
        mNavigationEventListenerMap = mapListeningEventListener;
        // Registering this instance means skips that FlowController detects come back through
        // skippedOnForwardFlow.
        mFlowController.mModuleSkipNotifier = this;
        mBundleProvider = bundleProvider;
        mContext = context;
    }

    @Override
    public void onModuleFinished() {
        // Gather current info and signal to the listener about module update.
        FlowState currentState = mNavigationStack.peek();
        final String flowType = currentState.mFlowType;
        // The broadcast for the finished module goes out before the next module is looked up, so
        // it fires even when the flow ends here.
        sendSignal(currentState.mCurrentModuleId);

        // Find the next module.
        final String nextModuleId = mFlowController.getModule(flowType, currentState.mCurrentModuleId, true);
        ALog.i(FlowController.TAG, "Next module for flowType: " + flowType
                + "currentModule: " + currentState.mCurrentModuleId + "is " + nextModuleId);
        final INavigationEventsListener navigationEventListener = mNavigationEventListenerMap.get(flowType);

        // On FINISH_FLOW, notify the listener, pop the flow and resume the enclosing flow if there is one.
        if ("FINISH_FLOW".equals(nextModuleId)) {
            // Example: with flow A below flow B, B finishing sends this to B's listener, pops B,
            // then shows A's current module again through A's listener with the forward flag set.
            navigationEventListener.onFlowCompletedInForwardFlow(new Bundle());
            mNavigationStack.pop();
            // The flow now on top of the stack continues with its current module.
            if(!mNavigationStack.empty()) {
                final String newFlowType = mNavigationStack.peek().mFlowType;
                final INavigationEventsListener newNavigationEventListener = mNavigationEventListenerMap.get(newFlowType);
                String newTopModule = mNavigationStack.peek().mCurrentModuleId;
                // The resumed flow's current module is not advanced; the module that started the
                // nested flow is shown again.
                Bundle extraInfo = getModuleExtraInfo(newFlowType, newTopModule);
                ((OOBENavigationEventsHandler)newNavigationEventListener).showModule(newTopModule, true, extraInfo);
            }

        } else {
            // else proceed to the next module.
            currentState.mCurrentModuleId = nextModuleId;
            Bundle extraInfo = getModuleExtraInfo(currentState.mFlowType, currentState.mCurrentModuleId);
            ((OOBENavigationEventsHandler)navigationEventListener).showModule(nextModuleId, true, extraInfo);
        }
    }

    /**
     * Rewind counterpart of onModuleFinished: FlowController is asked with the forward flag false,
     * and the displayed module is shown with false as well.
     */
    @Override
    public void onModuleRewound() {
        // Gather current info.
        FlowState currentState = mNavigationStack.peek();
        final String flowType = currentState.mFlowType;

        // Find the previous module.
        final String prevModuleId = mFlowController.getModule(flowType, currentState.mCurrentModuleId, false);
        ALog.i(FlowController.TAG, "Previous module for flowType: " + flowType
                + "currentModule: " + currentState.mCurrentModuleId + "is " + prevModuleId);
        final INavigationEventsListener navigationEventListener = mNavigationEventListenerMap.get(flowType);

        // On FINISH_FLOW, notify the listener that the flow was rewound past its start.
        if ("FINISH_FLOW".equals(prevModuleId)) {
            // Unlike the forward case, the stack is left as it is here.
            navigationEventListener.onFlowCompletedInRewindFlow(new Bundle());
        } else if ("NOT_ALLOWED".equals(prevModuleId)) {
            // "NOT_ALLOWED" keeps the current module and state unchanged and lets the handler
            // react.
            String currentModule = currentState.mCurrentModuleId;
            ((OOBENavigationEventsHandler)navigationEventListener).rewindNotAllowed(currentModule);
        } else {
            currentState.mCurrentModuleId = prevModuleId;
            Bundle extraInfo = getModuleExtraInfo(flowType, currentState.mCurrentModuleId);
            ((OOBENavigationEventsHandler)navigationEventListener).showModule(prevModuleId, false, extraInfo);
        }
    }

    /**
     * Called from FlowController through mModuleSkipNotifier: the skipped module's page gets
     * onSkipped with the handler's activity, then the same broadcast a finished module sends is
     * emitted.
     */
    @Override
    public void skippedOnForwardFlow(String flowType, String currentModule) {
        final INavigationEventsListener navigationEventListener = mNavigationEventListenerMap.get(flowType);
        Bundle extraInfo = getModuleExtraInfo(flowType, currentModule);
        ((OOBENavigationEventsHandler)navigationEventListener).getPage(currentModule, extraInfo).onSkipped(((OOBENavigationEventsHandler)navigationEventListener).mOOBEActivity);
        sendSignal(currentModule);
    }

    /**
     * Jumps straight to a module of the top flow without asking FlowController for neighbours.
     */
    @Override
    public void showModule(final String moduleId) {
        final FlowState currentState = mNavigationStack.peek();
        final String flowType = currentState.mFlowType;
        ModuleConfig moduleConfig = mFlowController.mFlowConfigContainer.mFlowConfigMap.get(flowType).getModuleConfig(moduleId);
        // The state is updated only after the lookup succeeds, so an unknown module id throws
        // without changing the current module.
        if (moduleConfig == null) {
            String errorMessage = "The requested module: " + moduleId + " is not found in the flowType: " + flowType;
            Log.wtf(TAG, errorMessage);
            throw new RuntimeException(errorMessage);
        } else {
            currentState.mCurrentModuleId = moduleId;
            ALog.i(TAG, "Executing flowType: " + flowType + " and moduleId: " +
                    moduleId);
            final INavigationEventsListener navigationEventListener = mNavigationEventListenerMap.get(flowType);
            Bundle extraInfo = getModuleExtraInfo(flowType, moduleId);
            ((OOBENavigationEventsHandler)navigationEventListener).showModule(moduleId, true, extraInfo);
        }
    }

    @Override
    public void startNavigation(String flowType, INavigationEventsListener navigationEventListener) {
        ALog.i(TAG, "Starting navigation for flow:" + flowType);
        mNavigationEventListenerMap.put(flowType, navigationEventListener);
        FlowConfig flowConfig = mFlowController.mFlowConfigContainer.mFlowConfigMap.get(flowType);
        String startModuleId = flowConfig.getStartModuleId();
        // Only the start module's forward skip condition is evaluated here; the evaluator label is
        // the module id plus "_forwardSkipCondition", e.g. "WELCOME_forwardSkipCondition".
        String forwardSkipCondition = flowConfig.getModuleConfig(startModuleId).getForwardSkipCondition();
        // Skip the start module when its forward skip condition holds.
        if (((QuickJSExpressionEvaluator) mFlowController.mExpressionEvaluator)
                .evaluateToBoolean(forwardSkipCondition, startModuleId + "_forwardSkipCondition")) {
            // A skipped start module is reported first, then replaced by whatever FlowController
            // returns as its forward neighbour.
            mFlowController.mModuleSkipNotifier.skippedOnForwardFlow(flowType, startModuleId);
            startModuleId = mFlowController.getModule(flowType, startModuleId, true);
        }

        ALog.i(FlowController.TAG, "Start module for flowType: " + flowType + "is " + startModuleId);
        // Pushing a new state on top means a flow started while another is active runs nested
        // above it until it finishes.
        final FlowState currentState = new FlowState(flowType);
        currentState.mCurrentModuleId = startModuleId;
        mNavigationStack.push(currentState);
        Bundle extraInfo = getModuleExtraInfo(currentState.mFlowType, currentState.mCurrentModuleId);
        ((OOBENavigationEventsHandler)navigationEventListener).showModule(startModuleId, true, extraInfo);
    }

    /**
     * Broadcasts within the app an action named after the module, e.g. module "WIFI" gives
     * "com.amazon.tv.oobe.action.WIFI".
     */
    public final void sendSignal(String currentModule) {
        String intentString = "com.amazon.tv.oobe.action." + currentModule;
        final Intent broadcastIntent = new Intent(intentString);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);
        ALog.i(TAG,  "Broadcast sent for " + currentModule);
    }

    /**
     * Fetching runs on the injected executor; the returned future completes when the new container
     * is in place.
     */
    @Override
    public ListenableFuture<Void> updateConfig(final List<String> flowTypes, final DeviceContext deviceContext){
        ALog.i(TAG, "Starting to update flow config");
        final Callable<Void> task = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try{
                    final FlowConfigContainer flowConfigContainer = mFlowConfigHandler.fetchConfig(flowTypes, deviceContext);
                    // The whole container is replaced at once; on failure the previous one stays
                    // in use.
                    mFlowController.mFlowConfigContainer = flowConfigContainer;
                    ALog.i(TAG, "Config has been updated successfully");
                } catch (FlowConfigFetchException e){
                    ALog.e(TAG, "Exception when trying to update the flowConfig", e);
                    // Rethrowing makes the returned future fail with this exception, so callers
                    // see it from get().
                    throw e;
                }
                return null;
            }
        };
        // Nothing else waits on this future, so the caller decides whether to block or add
        // callbacks.
        return mListeningExecutorService.submit(task);
    }

    /**
     * Takes a Bundle from the provider on each call and adds the module's deep link under
     * "deepLinkObject" when one exists.
     */
    public final Bundle getModuleExtraInfo(String flowType, String moduleId) {
        Bundle bundle = mBundleProvider.get();
        Metadata metadata = mFlowController.mFlowConfigContainer.mFlowConfigMap.get(flowType).getModuleConfig(moduleId).getMetadata();
        // Metadata is optional in ModuleConfig, and without a deep link the Bundle is returned as
        // the provider supplied it.
        if (metadata != null) {
            if (metadata.getDeepLink() != null) {
                bundle.putParcelable("deepLinkObject", metadata.getDeepLink());
            }
        }
        return bundle;
    }
}
