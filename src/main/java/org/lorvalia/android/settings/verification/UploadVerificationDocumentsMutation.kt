/*
 * Runs a hand-written Apollo mutation that sends a verification type and a list of document
 * strings, and maps the answer's nested status string into Data. Variables supply the two inputs
 * both as a value map and through an input marshaller. The companion's two ResponseFields are
 * shared by the response mapper and by Data's marshaller, so reading and writing use the same
 * names and nullability.
 */
package org.lorvalia.android.settings.verification

import com.apollographql.apollo.api.InputFieldMarshaller
import com.apollographql.apollo.api.InputFieldWriter
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader

/**
 * Sends the photos of a verification's documents (base64 encoded) for review; the answer is the
 * verification's status.
 */
class UploadVerificationDocumentsMutation(type: String, documents: List<String>) :
        Mutation<UploadVerificationDocumentsMutation.Data, UploadVerificationDocumentsMutation.Data, UploadVerificationDocumentsMutation.Variables> {

    private val variables = Variables(type, documents)

    /**
     * Both arguments are required; documents is a non-null list of non-null strings, sent inside a
     * single input object.
     */
    override fun queryDocument() = "mutation UploadVerificationDocuments(\$type: String!, \$documents: [String!]!) {\n" +
            "  uploadVerificationDocuments(input: {type: \$type, documents: \$documents}) {\n    __typename\n    status\n  }\n}"

    override fun variables() = variables

    /**
     * The status sits inside the uploadVerificationDocuments object; when that object is absent,
     * readObject gives null and Data.status is null.
     */
    override fun responseFieldMapper() = ResponseFieldMapper { reader ->
        Data(reader.readObject(UPLOAD, ResponseReader.ObjectReader { it.readString(STATUS) }))
    }

    override fun wrapData(data: Data) = data

    override fun name() = OperationName { "UploadVerificationDocuments" }

    override fun operationId() = "UploadVerificationDocuments"

    class Variables(private val type: String, private val documents: List<String>) : Operation.Variables() {
        override fun valueMap(): Map<String, Any> = mapOf("type" to type, "documents" to documents)
        override fun marshaller() = InputFieldMarshaller { writer ->
            writer.writeString("type", type)
            // Each document becomes one list item, written in the order of the list.
            writer.writeList("documents", InputFieldWriter.ListWriter { list -> documents.forEach { list.writeString(it) } })
        }
    }

    /**
     * status is nullable because both it and its enclosing field are declared optional.
     */
    data class Data(val status: String?) : Operation.Data {
        override fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeObject(UPLOAD, ResponseFieldMarshaller { it.writeString(STATUS, status) })
        }
    }

    companion object {
        private val UPLOAD = ResponseField.forObject("uploadVerificationDocuments", "uploadVerificationDocuments", null, true, emptyList())
        private val STATUS = ResponseField.forString("status", "status", null, true, emptyList())
    }
}
