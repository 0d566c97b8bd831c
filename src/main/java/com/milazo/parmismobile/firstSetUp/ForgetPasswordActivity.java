/*
 * Abstract BaseActivity subclass that adds no members of its own.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.activity.BaseActivity;

public abstract class ForgetPasswordActivity extends BaseActivity {}
