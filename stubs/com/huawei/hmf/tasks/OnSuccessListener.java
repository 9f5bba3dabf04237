// Stand-in for the HMS HMF success listener: told the result of a task that completed without an exception.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
