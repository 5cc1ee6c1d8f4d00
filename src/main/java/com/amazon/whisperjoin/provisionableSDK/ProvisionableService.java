/*
 * Runs a bound Android service that gives other processes access to provisioning operations
 * through one binder stub. The dependency fields are only set by the inject(this) call in
 * onCreate, and every stub method relies on them being set. Most stub methods wrap their work in a
 * Callable and pass it to executeAidlTask. That helper runs the task on a single-thread executor,
 * so provisioning-manager work leaves the binder thread and executor tasks run one at a time, and
 * it blocks the caller for up to 60 seconds. startProvisioningSession stores auth data and the
 * auth material index on the calling thread before it queues the session start. Unbinding stops
 * any active session.
 */
package com.amazon.whisperjoin.provisionableSDK;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.whisperjoin.common.sharedtypes.utility.AuthMaterialIndexGenerator;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit.DSSServiceConfiguration;
import com.amazon.whisperjoin.provisionableSDK.assistants.CBLRegistrationAssistant;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;
import com.amazon.whisperjoin.provisionableSDK.assistants.crypto.AuthenticatedProvisioningData;
import com.amazon.whisperjoin.provisionableSDK.di.ProvisionableSDKDaggerWrapper;
import com.amazon.whisperjoin.provisionableSDK.exceptions.FetchNetworkSyncTokenException;
import com.amazon.whisperjoin.provisionableSDK.wifisyncauthtoken.NetworkSyncTokenFetcher;
import org.apache.commons.lang.StringUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * This class is the public API for communicating with the Provisionable SDK.
 *
 * This exposes an AIDL interface ("ProvisionableServiceInterface") to allow cross-process IPC.
 */
public class ProvisionableService extends Service {

    // The participant ID used for the JPAKE session key negotiation
    public static final String PROVISIONABLE_PARTICIPANT_ID = "server";
    public static final String TAG = ProvisionableService.class.getSimpleName();
    // Dependency objects
    public AuthenticatedProvisioningData mAuthenticatedProvisioningData;
    /**
     * Holds the session state. Executor tasks use it, but onUnbind and isNetworkSyncTokenPresent
     * call it directly on their own threads.
     */
    public ProvisionerSessionManager mProvisioningManager;
    public Serializer mSerializer;
    public NetworkSyncTokenFetcher mNetworkSyncTokenFetcher;
    public DSSClient mDssClient;
    /**
     * One worker thread, so calls from several binder threads queue up and run in the order they
     * were submitted, and two executor tasks never run at the same time.
     */
    public final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        WJLog.i(TAG, "onBind");
        // Every bind gets the same stub object, whatever the intent holds.
        return mServiceInterface;
    }

    @Override
    public void onCreate() {
        WJLog.i(TAG, "onCreate");
        super.onCreate();

        // The component must be initialized before getMainComponent is called. Injection must
        // finish before any binder call touches the dependency fields.
        ProvisionableSDKDaggerWrapper.initializeMainComponent(getApplicationContext());
        ProvisionableSDKDaggerWrapper.getMainComponent().inject(this);

        // Turns on debug logging every time, whatever the build.
        WJLog.setDebug(true);

        WJLog.i(TAG, "ProvisionableSDK Version: 1.24.805.0");
        WJLog.d(TAG,"ProvisionableSDK Runtime Dependencies");
        WJLog.d(TAG, "WhisperJoinProvisionableSDK-1.24.805.0,WhisperBridgeBLE-1.24.870.0,WhisperJoinCommon-1.24.872.0,DeviceClientMetricsAndroidAdapter-1.1.3726.0,DeviceSetupServiceAndroidClient-1.24.851.0,AndroidSupportPackage-annotations-24.2.1.207930.0,AndroidSupportPackage-v4-24.2.1.208169.0,AndroidSupportPackage-fragment-24.2.1.208398.0,AndroidSupportPackage-core-ui-24.2.1.208197.0,AndroidSupportPackage-core-utils-24.2.1.208526.0,AndroidSupportPackage-media-compat-24.2.1.208529.0,AndroidSupportPackage-compat-24.2.1.209360.0,DaggerRuntime-2.x.224931.0,AtInject-1.0.413644.0,DeviceSetupServiceCoralAndroidTypes-1.3.12043.0,AndroidSDK-default.220831.0,AndroidSDK28-default.11627.0,AndroidSDKBuildTools-28.0.3.12071.0,AndroidSDKPlatform-28.11532.0,AndroidSDKPlatformTools-28.0.0.10263.0,AndroidSDKTools-26.0.1.211907.0,CoralAndroidClientBase-2.0.3756.0,Base64-2.3.7.378894.0,MAPClientLib-1.4.9894.0,MAPClientLibJARS-1.4.9908.0,Maven-com-jakewharton_threetenabp-1.x.2561.0,Maven-org-json_json-20190722.4919.0,Maven-com-fasterxml_oss-parent-9.370739.0,Maven-org-threeten_threetenbp-1.4.x.2642.0,OkHttp3-Logging-Interceptor-3.x.4823.0,Retrofit-converter-jackson-2.5.0.3342.0,Jackson-databind-2.12.x.153482.0,Jackson-annotations-2.12.x.142973.0,Jackson-core-2.12.x.142069.0,Retrofit-2.5.x.4879.0,OkHttp3-3.12.x.9055.0,Okio-1.15.0.10296.0,AnimalSnifferAnnotations-1.11.230600.0,Maven-org-codehaus-mojo_animal-sniffer-annotations-1.x.292391.0,Maven-org-codehaus-mojo_animal-sniffer-parent-1.x.291318.0,Maven-org-codehaus-mojo_mojo-parent-50.32023.0,RxJava3-Android-3.0.0.2001.0,Maven-io-reactivex-rxjava3_rxjava-3.x.4444.0,Maven-org-reactivestreams_reactive-streams-1.x.241895.0,WhisperCloakAndroidLib-1.3.2600.0,BouncyCastleCrypto-1.x.361976.0,JavaMail-1.6.2.60246.0,WhisperJoinProtobufJavaLib-1.1.659.0,JakartaCommons-lang-2.6.258035.0,WhisperCloakProtocolBuffersJava-1.3.10144.0,WhisperJoinProtocolBuffersJava-1.4.559.0,JavaApplicationRuntime-versionset_default.41077.0,Java-default.35639.0,JDK8-1.0.327483.0,ProtocolBuffersJava-3.5.x.19690.0,GoogleGuava-20.x.439524.0,Gson-2.8.x.255458.0,Maven-com-google-code-findbugs_jsr305-3.x.237975.0,Maven-com-google-errorprone_error_prone_annotations-2.x.379010.0");
    }

    @Override
    public void onDestroy() {
        WJLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        WJLog.i(TAG, "onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WJLog.i(TAG, "Received start id " + startId + ": " + intent);
        // START_NOT_STICKY: if the process is killed after a start request, the system does not
        // recreate the service just to redeliver that intent.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        WJLog.i(TAG, "onUnbind");
        // Runs on the thread Android uses for lifecycle callbacks and calls the manager directly,
        // not through the executor.
        if (mProvisioningManager.isSessionActive()) {
            WJLog.d(TAG, "Stopping provisioning session since service is being unbound");
            mProvisioningManager.handleStopProvisioningSession();
        }
        // Returning false tells Android not to call onRebind when clients bind again later.
        return false;
    }

    public final ProvisionableServiceInterface.Stub mServiceInterface = new ProvisionableServiceInterface.Stub() {
        @Override
        public void setDssEnvironment(boolean useGammaEnvironment) {
            // true selects DSSServiceConfiguration.gamma(true) and false selects prod(). This runs
            // directly on the binder thread, not on the executor.
            mDssClient.setDssApi(useGammaEnvironment ? DSSServiceConfiguration.gamma(true) : DSSServiceConfiguration.prod());
        }

        @Override
        public boolean isProvisioningSessionActive() {
            WJLog.d(TAG, "isProvisioningSessionActive");
            // Queued behind any running task, so this query waits for earlier work to finish and
            // never reads the session state in the middle of a task.
            Future<Boolean> future = mExecutorService.submit(new Callable<Boolean>() {
                @Override
                public Boolean call(){
                    return mProvisioningManager.isSessionActive();
                }
            });

            try {
                Boolean response = future.get(60, TimeUnit.SECONDS);
                WJLog.i(TAG, "Returning response " + response);
                return response;
            } catch (InterruptedException | TimeoutException | ExecutionException e) {
                WJLog.e(TAG, "An unexpected exception occurred when seeing if provisioningSessionIsActive", e);
                return false;
            }
        }

        @Override
        public ProvisionableServiceResponse startProvisioningSession(
                final ProvisioningSessionOptions options,
                final ClientProvisioningConfigurationHandler clientProvisioningConfigurationHandler,
                final ProvisionableAuthProvider provisionableAuthProvider,
                byte[] encodedDSSPublicKey) {
            WJLog.d(TAG, "startProvisioningSession");

            // These three values are stored before any check below. A call that later fails with
            // BAD_OPTIONS still leaves them in place.
            mAuthenticatedProvisioningData.setDerEncodedDSSPublicKey(encodedDSSPublicKey);
            mAuthenticatedProvisioningData.setProvisionableAuthProvider(provisionableAuthProvider);
            mAuthenticatedProvisioningData.setNonce(options.getNonce());

            try {
                // The JPAKE setup runs only when the barcode PIN is neither null nor empty. The
                // participant id has to be set before the negotiator is initialized, because
                // initialization follows it.
                if (!StringUtils.isEmpty(provisionableAuthProvider.getBarcodePin())) {
                    mAuthenticatedProvisioningData.setBarcodePin(provisionableAuthProvider.getBarcodePin());
                    mAuthenticatedProvisioningData.setJpakeParticipantId(PROVISIONABLE_PARTICIPANT_ID);
                    mAuthenticatedProvisioningData.initializeJPAKESessionKeyNegotiator();
                }

                // A null key is turned into a RemoteException so it takes the same failure path as
                // a RemoteException thrown by the provider calls above.
                byte[] publicKey = provisionableAuthProvider.getPublicKeyEncoded();
                if (publicKey == null) {
                    throw new RemoteException("Encoded public key is null");
                }
                // The index is derived from the provider's encoded public key and stored in
                // options before the options object is captured by the queued task.
                options.setAuthMaterialIndex(AuthMaterialIndexGenerator.generate(publicKey));
            } catch (RemoteException e) {
                WJLog.e(TAG, "Cannot get the DHA public key for device. Unable to generate auth material index.");
                // Fails fast with BAD_OPTIONS and the exception message; nothing is queued on the
                // executor.
                return new ProvisionableServiceResponse(ProvisionableServiceResponse.Message.START_PROVISIONING_SESSION_FAILED_BAD_OPTIONS, e.getMessage());
            }

            return executeAidlTask(new Callable<ProvisionableServiceResponse>() {
                @Override
                public ProvisionableServiceResponse call() {
                    // A new registration assistant is built for each start call, inside the task,
                    // so it is created on the executor thread.
                    CBLRegistrationAssistant cblRegistrationAssistant = new CBLRegistrationAssistant(ProvisionableService.this,mProvisioningManager, mSerializer);
                    return mProvisioningManager.handleStartProvisioningSession(ProvisionableService.this, options, clientProvisioningConfigurationHandler, cblRegistrationAssistant);
                }
            });
        }

        @Override
        public ProvisionableServiceResponse registerForCallbacks(final ProvisionableServiceClientInterface clientInterface){
            WJLog.d(TAG, "registerForCallbacks");
            return executeAidlTask(new Callable<ProvisionableServiceResponse>() {
                @Override
                public ProvisionableServiceResponse call() {
                    return mProvisioningManager.handleRegisterForCallbacks(clientInterface);
                }
            });
        }

        @Override
        public ProvisionableServiceResponse unregisterForCallbacks(final ProvisionableServiceClientInterface clientInterface){
            WJLog.d(TAG, "unregisterForCallbacks");
            return executeAidlTask(new Callable<ProvisionableServiceResponse>() {
                @Override
                public ProvisionableServiceResponse call() {
                    return mProvisioningManager.handleUnregisterForCallbacks(clientInterface);
                }
            });
        }

        @Override
        public ProvisionableServiceResponse unregisterSingleCallback(){
            WJLog.d(TAG, "unregisterSingleCallback");
            return executeAidlTask(new Callable<ProvisionableServiceResponse>() {
                @Override
                public ProvisionableServiceResponse call() throws Exception {
                    // An exception thrown here reaches executeAidlTask as an ExecutionException
                    // and becomes FATAL_ERROR_INTERNAL_ERROR.
                    return mProvisioningManager.handleUnregisterSingleCallback();
                }
            });
        }

        @Override
        public ProvisionableServiceResponse stopProvisioningSession() {
            return executeAidlTask(new Callable<ProvisionableServiceResponse>() {
                @Override
                public ProvisionableServiceResponse call() {
                    return mProvisioningManager.handleStopProvisioningSession();
                }
            });
        }

        @Override
        public ProvisionableServiceResponse generateNetworkSyncToken(final ProvisionableAuthProvider provisionableAuthProvider) {
            return executeAidlTask(new Callable<ProvisionableServiceResponse>() {
                @Override
                public ProvisionableServiceResponse call() {
                    try {
                        SharedPreferences sharedPrefs = mProvisioningManager.getNetworkSyncTokenSharedPreferences();
                        // The fetcher reports whether the stored token changed: true gives
                        // SUCCEEDED, and false gives SUCCEEDED_NO_UPDATE.
                        boolean tokenHasChanged = mNetworkSyncTokenFetcher.generateNetworkSyncToken(provisionableAuthProvider, sharedPrefs);
                        if(tokenHasChanged) {
                            return new ProvisionableServiceResponse(ProvisionableServiceResponse.Message.NETWORK_SYNC_TOKEN_GENERATE_SUCCEEDED);
                        } else {
                            return new ProvisionableServiceResponse(ProvisionableServiceResponse.Message.NETWORK_SYNC_TOKEN_GENERATE_SUCCEEDED_NO_UPDATE);
                        }
                    } catch (Exception e) {
                        // The bundle is filled only for FetchNetworkSyncTokenException. Any other
                        // exception returns an empty bundle and only its message.
                        Bundle bundle = new Bundle();
                        if(e instanceof FetchNetworkSyncTokenException) {
                            ((FetchNetworkSyncTokenException)e).writeToBundle(bundle);
                        }
                        return new ProvisionableServiceResponse(ProvisionableServiceResponse.Message.NETWORK_SYNC_TOKEN_GENERATE_ERROR, e.getMessage(), bundle);
                    }
                }
             });
        }

        @Override
        public ProvisionableServiceResponse clearNetworkSyncToken() {
            return executeAidlTask(new Callable<ProvisionableServiceResponse>() {
                @Override
                public ProvisionableServiceResponse call() {
                    SharedPreferences sharedPrefs = mProvisioningManager.getNetworkSyncTokenSharedPreferences();
                    // Unlike generate, this task has no try/catch. An exception ends up as
                    // FATAL_ERROR_INTERNAL_ERROR through executeAidlTask.
                    boolean tokenHasChanged = mNetworkSyncTokenFetcher.clearNetworkSyncToken(sharedPrefs);
                    if(tokenHasChanged) {
                        return new ProvisionableServiceResponse(ProvisionableServiceResponse.Message.NETWORK_SYNC_TOKEN_CLEAR_SUCCEEDED);
                    } else {
                        return new ProvisionableServiceResponse(ProvisionableServiceResponse.Message.NETWORK_SYNC_TOKEN_CLEAR_SUCCEEDED_NO_UPDATE);
                    }
                }
            });
        }

        private ProvisionableServiceResponse executeAidlTask(Callable<ProvisionableServiceResponse> aidlTask) {
            // Submitting to the shared single-thread executor orders this task behind all earlier
            // ones. Each task then waits for the tasks ahead of it as well as its own work, all
            // inside the 60-second limit.
            Future<ProvisionableServiceResponse> future = mExecutorService.submit(aidlTask);

            try {
                ProvisionableServiceResponse response = future.get(60, TimeUnit.SECONDS);
                WJLog.i(TAG, "Returning response " + response);
                return response;
            } catch (InterruptedException | TimeoutException | ExecutionException e) {
                WJLog.e(TAG, "An exception occurred while executing AIDL task", e);
                return new ProvisionableServiceResponse(ProvisionableServiceResponse.Message.FATAL_ERROR_INTERNAL_ERROR, e.getMessage());
            }
        }

        @Override
        public boolean isNetworkSyncTokenPresent() {
            // Not queued. It reads preferences directly on the binder thread, so it can run while
            // an executor task is changing the token. It returns true when a stored token object
            // exists.
            SharedPreferences sharedPrefs = mProvisioningManager.getNetworkSyncTokenSharedPreferences();
            return mNetworkSyncTokenFetcher.getStoredNetworkToken(sharedPrefs) != null;
        }
    };
}
