/*
 * Names every step of the external onboarding flow as a constant and links each constant to a
 * strategy class in both directions. createStrategyInstance turns a constant into a new
 * BaseExternalStrategy object. The companion's getEnumeratedType turns an object back into a
 * constant by testing its runtime class. Three predicates sort constants into prime, sign-up and
 * sign-in sets, and these sets overlap. The enum declares no fields and no method keeps anything
 * between calls, so the methods can be called in any order.
 */
package com.syrino.android.features.onboarding.external.models.constants

import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalNoOpStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalApprovalGateBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalFacebookAuthBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalGoogleAuthBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalLinkedInAuthBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPaidQuestionsAndApprovalBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPaidQuestionsBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPrivateQuestionsAndApprovalBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.circular.ExternalAccountManagementSubPrimeCircularStrategy
import com.syrino.android.features.onboarding.external.strategy.circular.ExternalRequestNetworksSubPrimeCircularStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalAbortStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalPointOfNoReturnStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalAccessGatedJoinableSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalAccessGatedNonjoinableSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNonaccessgatedJoinableSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNonaccessgatedNonjoinableSignInPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNonaccessgatedNonjoinableSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalPaidSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalPrivateSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalPublicSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSSOAuthorizationPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSecretSignInStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSecretSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSignInPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.routing.ExternalGateRoutingStrategy
import com.syrino.android.features.onboarding.external.strategy.routing.ExternalNetworkSignInRoutingStrategy
import com.syrino.android.features.onboarding.external.strategy.routing.ExternalNetworkSignUpRoutingStrategy
import com.syrino.android.features.onboarding.external.strategy.routing.ExternalPaidTailRoutingStrategy
import com.syrino.android.features.onboarding.external.strategy.start.ExternalLaunchMultiTenantStrategy
import com.syrino.android.features.onboarding.external.strategy.start.ExternalLaunchSingleTenantStrategy
import com.syrino.android.features.onboarding.external.strategy.start.ExternalReLaunchMultiTenantStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalCompletionSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalDeleteAccountSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalForgotPasswordSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalMembershipStatusSubprimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalPaidTailMoneySubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalPaidTailNonpaidSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalPaidTailWeb3SubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalPlanSelectionSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalSSOFinishAccountCreationSubPrimeStrategy

/**
 * Declaration order fixes each constant's ordinal and the order of values(), so moving a constant
 * changes both. The comment headings only group the constants; the predicates below decide how
 * code classifies them.
 */
enum class ExternalOnboardingStrategy {

  /**
   * isPrimeStrategy returns true for all three launch constants, so they count as prime alongside
   * the sign-up and sign-in group that follows. Neither isSignUpStrategy nor isSignInStrategy
   * includes them.
   */
  LAUNCH_SINGLE_TENANT,
  LAUNCH_MULTI_TENANT,
  RELAUNCH_MULTI_TENANT,

  // Prime Strategies
  CREATE_NETWORK,
  PUBLIC_SIGN_UP,
  NONACCESSGATED_JOINABLE_SIGN_UP,
  PRIVATE_SIGN_UP,
  SECRET_SIGN_UP,
  NONACCESSGATED_NONJOINABLE_SIGN_UP,
  PAID_SIGN_UP,
  ACCESSGATED_NONJOINABLE_SIGN_UP,
  ACCESSGATED_JOINABLE_SIGN_UP,
  SIGN_IN,
  SECRET_SIGN_IN,
  NONACCESSGATED_NONJOINABLE_SIGN_IN,
  /**
   * SSO_AUTHORIZE is the only constant that isSignInStrategy accepts without SIGN_IN in its name.
   * It is prime and sign-in but never sign-up.
   */
  SSO_AUTHORIZE,

  // Subprime Strategies
  COMPLETION,
  DELETE_ACCOUNT,
  FORGOT_PASSWORD,
  PAID_TAIL_NONPAID,
  PAID_TAIL_MONEY,
  PAID_TAIL_WEB3,
  /**
   * PLAN_MODIFICATION builds an ExternalPlanSelectionSubPrimeStrategy, and getEnumeratedType maps
   * that class back to PLAN_MODIFICATION, so the constant and class names differ.
   */
  PLAN_MODIFICATION,
  MEMBERSHIP_STATUS,
  SSO_COMPLETION,

  /**
   * ACCOUNT_MANAGEMENT and REQUEST_NETWORKS build the circular strategy classes. Like the subprime
   * group, they fall outside all three predicates.
   */
  ACCOUNT_MANAGEMENT,
  REQUEST_NETWORKS,

  // Bypass Strategies
  GOOGLE_AUTH,
  LINKEDIN_AUTH,
  FACEBOOK_AUTH,
  /**
   * QUESTIONS_GATE builds an ExternalPaidQuestionsBypassStrategy, so the constant name and the
   * class name differ; search by class when tracing it.
   */
  QUESTIONS_GATE,
  PRIVATE_QUESTIONS_AND_APPROVAL,
  APPROVAL_ONLY,
  PAID_QUESTIONS_AND_APPROVAL,

  // Routing Strategies
  NETWORK_SIGN_IN,
  NETWORK_SIGN_UP,
  /**
   * EXTERNAL_GATES builds an ExternalGateRoutingStrategy, and getEnumeratedType maps that class
   * back to EXTERNAL_GATES.
   */
  EXTERNAL_GATES,
  PAID_TAIL,

  // Exit Strategies
  NONE,
  /**
   * getEnumeratedType returns ABORT for both ExternalAbortStrategy and
   * ExternalPointOfNoReturnStrategy. createStrategyInstance on ABORT always builds an
   * ExternalAbortStrategy, so a point-of-no-return object comes back as an abort object after a
   * round trip.
   */
  ABORT;


  /**
   * Calls a constructor on each use, so two calls on the same constant give two distinct objects
   * that share no state. For example, PAID_TAIL.createStrategyInstance() returns a new
   * ExternalPaidTailRoutingStrategy.
   */
  fun createStrategyInstance(): BaseExternalStrategy {
    // The when is used as an expression with no else branch, so the compiler rejects this enum if
    // a new constant lacks a branch here.
    return when (this) {
      NONE -> ExternalNoOpStrategy()
      ABORT -> ExternalAbortStrategy()
      LAUNCH_SINGLE_TENANT -> ExternalLaunchSingleTenantStrategy()
      LAUNCH_MULTI_TENANT -> ExternalLaunchMultiTenantStrategy()
      RELAUNCH_MULTI_TENANT -> ExternalReLaunchMultiTenantStrategy()
      CREATE_NETWORK -> ExternalNetworkCreationPrimeStrategy()
      SECRET_SIGN_IN -> ExternalSecretSignInStrategy()
      NONACCESSGATED_NONJOINABLE_SIGN_IN -> ExternalNonaccessgatedNonjoinableSignInPrimeStrategy()
      SIGN_IN -> ExternalSignInPrimeStrategy()
      PUBLIC_SIGN_UP -> ExternalPublicSignUpPrimeStrategy()
      NONACCESSGATED_JOINABLE_SIGN_UP -> ExternalNonaccessgatedJoinableSignUpPrimeStrategy()
      PRIVATE_SIGN_UP -> ExternalPrivateSignUpPrimeStrategy()
      SECRET_SIGN_UP -> ExternalSecretSignUpPrimeStrategy()
      NONACCESSGATED_NONJOINABLE_SIGN_UP -> ExternalNonaccessgatedNonjoinableSignUpPrimeStrategy()
      PAID_SIGN_UP -> ExternalPaidSignUpPrimeStrategy()
      ACCESSGATED_NONJOINABLE_SIGN_UP -> ExternalAccessGatedNonjoinableSignUpPrimeStrategy()
      ACCESSGATED_JOINABLE_SIGN_UP -> ExternalAccessGatedJoinableSignUpPrimeStrategy()
      SSO_AUTHORIZE -> ExternalSSOAuthorizationPrimeStrategy()
      MEMBERSHIP_STATUS -> ExternalMembershipStatusSubprimeStrategy()
      COMPLETION -> ExternalCompletionSubPrimeStrategy()
      PAID_TAIL_NONPAID -> ExternalPaidTailNonpaidSubPrimeStrategy()
      PAID_TAIL_MONEY -> ExternalPaidTailMoneySubPrimeStrategy()
      PAID_TAIL_WEB3 -> ExternalPaidTailWeb3SubPrimeStrategy()
      DELETE_ACCOUNT -> ExternalDeleteAccountSubPrimeStrategy()
      FORGOT_PASSWORD -> ExternalForgotPasswordSubPrimeStrategy()
      PLAN_MODIFICATION -> ExternalPlanSelectionSubPrimeStrategy()
      SSO_COMPLETION -> ExternalSSOFinishAccountCreationSubPrimeStrategy()

      ACCOUNT_MANAGEMENT -> ExternalAccountManagementSubPrimeCircularStrategy()
      REQUEST_NETWORKS -> ExternalRequestNetworksSubPrimeCircularStrategy()
      GOOGLE_AUTH -> ExternalGoogleAuthBypassStrategy()
      LINKEDIN_AUTH -> ExternalLinkedInAuthBypassStrategy()
      FACEBOOK_AUTH -> ExternalFacebookAuthBypassStrategy()
      PRIVATE_QUESTIONS_AND_APPROVAL -> ExternalPrivateQuestionsAndApprovalBypassStrategy()
      PAID_QUESTIONS_AND_APPROVAL -> ExternalPaidQuestionsAndApprovalBypassStrategy()
      QUESTIONS_GATE -> ExternalPaidQuestionsBypassStrategy()
      APPROVAL_ONLY -> ExternalApprovalGateBypassStrategy()
      EXTERNAL_GATES -> ExternalGateRoutingStrategy()

      NETWORK_SIGN_IN -> ExternalNetworkSignInRoutingStrategy()
      NETWORK_SIGN_UP -> ExternalNetworkSignUpRoutingStrategy()
      PAID_TAIL -> ExternalPaidTailRoutingStrategy()
    }
  }

  /**
   * Returns true for sixteen constants: the three launch constants, CREATE_NETWORK, the eight
   * constants named with SIGN_UP, the three named with SIGN_IN, and SSO_AUTHORIZE. Every other
   * constant gives false, including NONE and ABORT.
   */
  fun isPrimeStrategy(): Boolean {
    return when (this) {
      // Because this when ends in else, a new constant defaults to false here without any compiler
      // error, unlike in createStrategyInstance; the same holds for the two predicates below.
      LAUNCH_SINGLE_TENANT,
      LAUNCH_MULTI_TENANT,
      RELAUNCH_MULTI_TENANT,
      CREATE_NETWORK,
      SECRET_SIGN_IN,
      NONACCESSGATED_NONJOINABLE_SIGN_IN,
      SIGN_IN,
      PUBLIC_SIGN_UP,
      NONACCESSGATED_JOINABLE_SIGN_UP,
      PRIVATE_SIGN_UP,
      SECRET_SIGN_UP,
      NONACCESSGATED_NONJOINABLE_SIGN_UP,
      PAID_SIGN_UP,
      ACCESSGATED_NONJOINABLE_SIGN_UP,
      ACCESSGATED_JOINABLE_SIGN_UP,
      SSO_AUTHORIZE -> true

      else -> false
    }
  }

  /**
   * Accepts nine constants: CREATE_NETWORK and the eight constants named with SIGN_UP. Each of
   * them is also accepted by isPrimeStrategy, so isSignUpStrategy() returning true implies
   * isPrimeStrategy() returns true.
   */
  fun isSignUpStrategy(): Boolean {
    return when (this) {
      CREATE_NETWORK,
      PUBLIC_SIGN_UP,
      NONACCESSGATED_JOINABLE_SIGN_UP,
      PRIVATE_SIGN_UP,
      SECRET_SIGN_UP,
      NONACCESSGATED_NONJOINABLE_SIGN_UP,
      PAID_SIGN_UP,
      ACCESSGATED_NONJOINABLE_SIGN_UP,
      ACCESSGATED_JOINABLE_SIGN_UP -> true

      else -> false
    }
  }

  /**
   * Accepts four constants: the three named with SIGN_IN plus SSO_AUTHORIZE. None of them is a
   * sign-up constant, and all four are also prime.
   */
  fun isSignInStrategy(): Boolean {
    return when (this) {
      SECRET_SIGN_IN,
      NONACCESSGATED_NONJOINABLE_SIGN_IN,
      SIGN_IN,
      SSO_AUTHORIZE -> true

      else -> false
    }
  }

  companion object {

    /**
     * Does the reverse of createStrategyInstance by matching on runtime class, not on any value
     * the strategy holds. Any object whose class is not tested below, ExternalNoOpStrategy among
     * them, falls through to NONE, so NONE also stands for an unrecognised strategy.
     */
    fun getEnumeratedType(strategyInstance: BaseExternalStrategy): ExternalOnboardingStrategy {
      // Branches are tried from top to bottom and the first true one wins. Because is also matches
      // subclasses, the order matters if any of these classes extend one another.
      return when {
        // For example, an ExternalPointOfNoReturnStrategy matches this first branch and returns
        // ABORT, the same result as an ExternalAbortStrategy.
        strategyInstance is ExternalAbortStrategy
            || strategyInstance is ExternalPointOfNoReturnStrategy -> ABORT
        strategyInstance is ExternalLaunchSingleTenantStrategy -> LAUNCH_SINGLE_TENANT
        strategyInstance is ExternalLaunchMultiTenantStrategy -> LAUNCH_MULTI_TENANT
        strategyInstance is ExternalReLaunchMultiTenantStrategy -> RELAUNCH_MULTI_TENANT

        strategyInstance is ExternalNetworkCreationPrimeStrategy -> CREATE_NETWORK
        strategyInstance is ExternalSecretSignInStrategy -> SECRET_SIGN_IN
        strategyInstance is ExternalNonaccessgatedNonjoinableSignInPrimeStrategy -> NONACCESSGATED_NONJOINABLE_SIGN_IN
        strategyInstance is ExternalSignInPrimeStrategy -> SIGN_IN
        strategyInstance is ExternalPublicSignUpPrimeStrategy -> PUBLIC_SIGN_UP
        strategyInstance is ExternalPrivateSignUpPrimeStrategy -> PRIVATE_SIGN_UP
        strategyInstance is ExternalSecretSignUpPrimeStrategy -> SECRET_SIGN_UP
        strategyInstance is ExternalPaidSignUpPrimeStrategy -> PAID_SIGN_UP
        strategyInstance is ExternalAccessGatedJoinableSignUpPrimeStrategy -> ACCESSGATED_JOINABLE_SIGN_UP
        strategyInstance is ExternalAccessGatedNonjoinableSignUpPrimeStrategy -> ACCESSGATED_NONJOINABLE_SIGN_UP
        strategyInstance is ExternalNonaccessgatedJoinableSignUpPrimeStrategy -> NONACCESSGATED_JOINABLE_SIGN_UP
        strategyInstance is ExternalNonaccessgatedNonjoinableSignUpPrimeStrategy -> NONACCESSGATED_NONJOINABLE_SIGN_UP
        strategyInstance is ExternalSSOAuthorizationPrimeStrategy -> SSO_AUTHORIZE

        strategyInstance is ExternalMembershipStatusSubprimeStrategy -> MEMBERSHIP_STATUS
        strategyInstance is ExternalCompletionSubPrimeStrategy -> COMPLETION
        strategyInstance is ExternalPaidTailNonpaidSubPrimeStrategy -> PAID_TAIL_NONPAID
        strategyInstance is ExternalPaidTailMoneySubPrimeStrategy -> PAID_TAIL_MONEY
        strategyInstance is ExternalPaidTailWeb3SubPrimeStrategy -> PAID_TAIL_WEB3
        strategyInstance is ExternalDeleteAccountSubPrimeStrategy -> DELETE_ACCOUNT
        strategyInstance is ExternalForgotPasswordSubPrimeStrategy -> FORGOT_PASSWORD
        strategyInstance is ExternalPlanSelectionSubPrimeStrategy -> PLAN_MODIFICATION

        strategyInstance is ExternalAccountManagementSubPrimeCircularStrategy -> ACCOUNT_MANAGEMENT
        strategyInstance is ExternalRequestNetworksSubPrimeCircularStrategy -> REQUEST_NETWORKS

        strategyInstance is ExternalGoogleAuthBypassStrategy -> GOOGLE_AUTH
        strategyInstance is ExternalLinkedInAuthBypassStrategy -> LINKEDIN_AUTH
        strategyInstance is ExternalFacebookAuthBypassStrategy -> FACEBOOK_AUTH
        strategyInstance is ExternalPaidQuestionsAndApprovalBypassStrategy -> PAID_QUESTIONS_AND_APPROVAL
        strategyInstance is ExternalPrivateQuestionsAndApprovalBypassStrategy -> PRIVATE_QUESTIONS_AND_APPROVAL
        strategyInstance is ExternalGateRoutingStrategy -> EXTERNAL_GATES

        strategyInstance is ExternalNetworkSignInRoutingStrategy -> NETWORK_SIGN_IN
        strategyInstance is ExternalNetworkSignUpRoutingStrategy -> NETWORK_SIGN_UP
        // For example, the result of PAID_TAIL.createStrategyInstance() reaches this branch and
        // returns PAID_TAIL, so that constant survives a full round trip.
        strategyInstance is ExternalPaidTailRoutingStrategy -> PAID_TAIL

        else -> NONE
      }
    }
  }
}
