// Stand-in for the Amazon Chime SDK (com.amazonaws.services.chime.sdk.meetings), which no reachable
// registry serves. Only what the project calls; no meeting, camera or video work is done.
package com.amazonaws.services.chime.sdk.meetings.utils.logger

enum class LogLevel { OFF }

/** A logger that writes at [level] and above; at OFF it writes nothing. */
class ConsoleLogger(val level: LogLevel)
