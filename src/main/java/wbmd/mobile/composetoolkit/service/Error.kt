/*
 * Empty marker interface bounding DataResult's error type; DataError implements it.
 */
package wbmd.mobile.composetoolkit.service

interface Error
