/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.volcengine.vegame.common.sdkreporter;

public interface SDKReporterLog {
}
