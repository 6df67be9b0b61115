// Stand-in for the chat SDK's telemetry upload job (com.calroto.sdk.internal.telemetry), which sends
// the stored records to the vendor's telemetry endpoint. No job runs here (see the JobDispatcher
// stand-in), so nothing is sent.
package com.calroto.sdk.internal.telemetry;

import com.firebase.jobdispatcher.JobService;

public class TelemetryUploadService extends JobService {
}
