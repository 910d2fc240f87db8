package wbmd.mobile.composetoolkit.service
