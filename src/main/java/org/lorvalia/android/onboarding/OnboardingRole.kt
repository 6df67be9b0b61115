/*
 * Lists the onboarding roles, which are Serializable so they can be stored in a Bundle.
 */
package org.lorvalia.android.onboarding

import java.io.Serializable

enum class OnboardingRole : Serializable { PAX, DAX, BOTH }
