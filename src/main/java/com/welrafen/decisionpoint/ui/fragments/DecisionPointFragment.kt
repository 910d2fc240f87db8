/*
 * Declares one file-private string constant, DECISION_POINT_TYPE_ARG_PARAM.
 */
package com.welrafen.decisionpoint.ui.fragments

private const val DECISION_POINT_TYPE_ARG_PARAM = "dp_type_arg_param"
