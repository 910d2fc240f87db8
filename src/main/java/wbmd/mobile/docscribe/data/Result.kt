package wbmd.mobile.docscribe.data
