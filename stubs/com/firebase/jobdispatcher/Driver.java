// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry here serves and
// which runs jobs through Play services on a device. The driver that would hand jobs to the device.
package com.firebase.jobdispatcher;

public interface Driver {
}
