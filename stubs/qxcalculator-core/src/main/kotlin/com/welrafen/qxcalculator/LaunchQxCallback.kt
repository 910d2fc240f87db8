// Stand-in for the calculator SDK's launch callback (its core is absent from the tree): the host that
// launches a calculator hands one in. Nothing in the build calls a member of it; the SDK's launch path
// (ContentItemLaunchManager) comes with the calculator screens.
package com.welrafen.qxcalculator

interface LaunchQxCallback
