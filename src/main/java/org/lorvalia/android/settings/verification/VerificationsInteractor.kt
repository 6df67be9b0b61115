package org.lorvalia.android.settings.verification

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.user.model.UserVerificationType

/** Sends the user's verifications to the backend. */
class VerificationsInteractor(private val apolloClient: ApolloClient, private val context: Context) : Marker {

    /** Sends a verification to the user's workplace e-mail address. */
    fun verifyEmail(email: String): Single<Result<Unit>> =
        Rx2Apollo.from(apolloClient.mutate(VerifyWorkEmailMutation.builder().email(email).build()))
            .compose<Result<VerifyWorkEmailMutation.Data>>(apolloToResult())
            .compose(mapResult { Unit })
            .firstOrError()

    /** Sends the photos at the uris as the documents of a verification of the type. */
    fun uploadDocuments(type: UserVerificationType, uris: List<Uri>): Single<Result<Unit>> =
        Single.fromCallable { uris.map { Base64.encodeToString(context.contentResolver.openInputStream(it)!!.use { it.readBytes() }, Base64.NO_WRAP) } }
            .subscribeOn(Schedulers.io())
            .flatMapObservable { Rx2Apollo.from(apolloClient.mutate(UploadVerificationDocumentsMutation(type.name, it))) }
            .compose<Result<UploadVerificationDocumentsMutation.Data>>(apolloToResult())
            .compose(mapResult { Unit })
            .firstOrError()
            .onErrorReturn { Result.Failure(it) }
}
