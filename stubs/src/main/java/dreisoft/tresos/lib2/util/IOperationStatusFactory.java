/*
 * Stand-in for the host tool's API (not the real host): creates status objects of one class.
 */
package dreisoft.tresos.lib2.util;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.util.Date;

public interface IOperationStatusFactory<T extends APIOperationStatus> {

    T newStatus(String code, Object[] parameters);

    T newStatus(String code, Object[] parameters, Date timestampOfCode);
}
