/*
 * An Apollo mutation named DeleteUser that takes no variables. The response mapper reads the
 * success flag nested in the deleteUser object into Data. Data's marshaller writes the same shape
 * back, and the two ResponseFields describe that shape for both.
 */
package org.lorvalia.android.settings.account

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader

/** Deletes the signed-in user's account; the answer tells whether it is gone. */
class DeleteUserMutation : Mutation<DeleteUserMutation.Data, DeleteUserMutation.Data, Operation.Variables> {

    /**
     * Asks for __typename and success of deleteUser; the mapper only reads success.
     */
    override fun queryDocument() = "mutation DeleteUser {\n  deleteUser {\n    __typename\n    success\n  }\n}"

    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    /**
     * readObject returns null when deleteUser is absent, so Data then holds a null success, as it
     * also does for a null flag.
     */
    override fun responseFieldMapper() = ResponseFieldMapper { reader ->
        Data(reader.readObject(DELETE_USER, ResponseReader.ObjectReader { it.readBoolean(SUCCESS) }))
    }

    override fun wrapData(data: Data) = data

    override fun name() = OperationName { "DeleteUser" }

    override fun operationId() = "DeleteUser"

    /**
     * success is nullable because both fields are declared optional.
     */
    data class Data(val success: Boolean?) : Operation.Data {
        override fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeObject(DELETE_USER, ResponseFieldMarshaller { it.writeBoolean(SUCCESS, success) })
        }
    }

    companion object {
        /**
         * The fourth argument marks the field optional, so null is accepted for it.
         */
        private val DELETE_USER = ResponseField.forObject("deleteUser", "deleteUser", null, true, emptyList())
        private val SUCCESS = ResponseField.forBoolean("success", "success", null, true, emptyList())
    }
}
