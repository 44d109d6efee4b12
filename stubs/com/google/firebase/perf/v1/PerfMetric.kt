// Stand-in for Firebase Performance's PerfMetric (com.google.firebase.perf.v1), which no reachable
// registry serves. A metric with no fields set; as a protocol buffer message it encodes to no bytes.
package com.google.firebase.perf.v1

class PerfMetric {
    fun toByteArray(): ByteArray = ByteArray(0)
}
