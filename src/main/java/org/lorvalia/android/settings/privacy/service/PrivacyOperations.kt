/*
 * Defines hand-written Apollo operations for privacy options: a query for the options of a type
 * plus the selected one, and a mutation that selects an option by id. Both share one GraphQL
 * selection string for an option's fields and the ResponseField definitions for those fields. They
 * also share a reader that builds a PrivacyOption from the fields, a marshaller that writes one
 * back, and a single-string variables class. Each operation's response mapper reads its root field
 * through these, and its Data marshaller writes the same fields under the same definitions.
 */
package org.lorvalia.android.settings.privacy.service

import com.apollographql.apollo.api.InputFieldMarshaller
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import org.lorvalia.android.settings.privacy.model.PrivacyOption

/**
 * Inlined into both operation documents; the names here must match the ResponseField names below,
 * since the reader looks each value up by those names.
 */
private const val OPTION_FIELDS = "__typename\n    id\n    key\n    text\n    default\n    type"

/**
 * All five option fields are declared non-optional, the false fourth argument.
 */
private val ID = ResponseField.forString("id", "id", null, false, emptyList())
private val KEY = ResponseField.forString("key", "key", null, false, emptyList())
private val TEXT = ResponseField.forString("text", "text", null, false, emptyList())
private val DEFAULT = ResponseField.forBoolean("default", "default", null, false, emptyList())
private val TYPE = ResponseField.forString("type", "type", null, false, emptyList())

/**
 * Reads the five fields and passes them positionally to PrivacyOption in the order ID, KEY, TEXT,
 * DEFAULT, TYPE.
 */
private val optionReader = ResponseReader.ObjectReader {
    PrivacyOption(it.readString(ID), it.readString(KEY), it.readString(TEXT), it.readBoolean(DEFAULT), it.readString(TYPE))
}

private fun PrivacyOption.marshaller() = ResponseFieldMarshaller {
    it.writeString(ID, id); it.writeString(KEY, key); it.writeString(TEXT, text); it.writeBoolean(DEFAULT, default); it.writeString(TYPE, type)
}

/** One string variable, sent under the given name. */
class StringVariable(private val name: String, private val value: String) : Operation.Variables() {
    /**
     * The map has exactly one entry keyed by the constructor's name, for example "type" for the
     * query and "id" for the mutation.
     */
    override fun valueMap(): Map<String, Any> = mapOf(name to value)
    override fun marshaller() = InputFieldMarshaller { it.writeString(name, value) }
}

/** The privacy options of a type (e.g. phone_number), and the one the user chose, if any. */
class PrivacyOptionsQuery(type: String) : Query<PrivacyOptionsQuery.Data, PrivacyOptionsQuery.Data, StringVariable> {
    private val variables = StringVariable("type", type)

    /**
     * The escaped dollar keeps Kotlin from interpolating $type, so the document holds the GraphQL
     * variable literally, while OPTION_FIELDS is interpolated; both root fields take the same
     * $type.
     */
    override fun queryDocument() = "query PrivacyOptions(\$type: String!) {\n  privacyOptions(type: \$type) {\n    $OPTION_FIELDS\n  }\n" +
            "  selectedPrivacyOption(type: \$type) {\n    $OPTION_FIELDS\n  }\n}"

    override fun variables() = variables

    /**
     * privacyOptions is read as a list of option objects, and selectedPrivacyOption as one object
     * that may be null.
     */
    override fun responseFieldMapper() = ResponseFieldMapper { reader ->
        Data(reader.readList(OPTIONS, ResponseReader.ListReader { it.readObject(optionReader) }), reader.readObject(SELECTED, optionReader))
    }

    override fun wrapData(data: Data) = data

    override fun name() = OperationName { "PrivacyOptions" }

    /**
     * The operation id is the operation name itself.
     */
    override fun operationId() = "PrivacyOptions"

    data class Data(val options: List<PrivacyOption>, val selected: PrivacyOption?) : Operation.Data {
        override fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeList(OPTIONS, options, ResponseWriterListWriter)
            // A null selected option is written as a null object, matching its optional field.
            writer.writeObject(SELECTED, selected?.marshaller())
        }
    }

    private object ResponseWriterListWriter : com.apollographql.apollo.api.ResponseWriter.ListWriter<PrivacyOption> {
        override fun write(items: List<PrivacyOption>?, writer: com.apollographql.apollo.api.ResponseWriter.ListItemWriter) {
            // A null list writes nothing; each item is written as an object through the option
            // marshaller.
            items?.forEach { writer.writeObject(it.marshaller()) }
        }
    }

    companion object {
        private val OPTIONS = ResponseField.forList("privacyOptions", "privacyOptions", null, false, emptyList())
        /**
         * Optional, the true argument, so a type with no chosen option gives selected = null.
         */
        private val SELECTED = ResponseField.forObject("selectedPrivacyOption", "selectedPrivacyOption", null, true, emptyList())
    }
}

/** Chooses a privacy option for the user; the answer is the chosen option. */
class UpdatePrivacyOptionMutation(id: String) : Mutation<UpdatePrivacyOptionMutation.Data, UpdatePrivacyOptionMutation.Data, StringVariable> {
    private val variables = StringVariable("id", id)

    /**
     * id is declared ID! in the document, while StringVariable writes it as a string value.
     */
    override fun queryDocument() = "mutation UpdatePrivacyOption(\$id: ID!) {\n  updatePrivacyOption(input: {id: \$id}) {\n    __typename\n" +
            "    option {\n    $OPTION_FIELDS\n    }\n  }\n}"

    override fun variables() = variables

    /**
     * The answer is nested, option inside updatePrivacyOption, and Data keeps only the inner
     * option; a null at either level gives option = null.
     */
    override fun responseFieldMapper() = ResponseFieldMapper { reader ->
        Data(reader.readObject(UPDATE, ResponseReader.ObjectReader { it.readObject(OPTION, optionReader) }))
    }

    override fun wrapData(data: Data) = data

    override fun name() = OperationName { "UpdatePrivacyOption" }

    override fun operationId() = "UpdatePrivacyOption"

    data class Data(val option: PrivacyOption?) : Operation.Data {
        override fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeObject(UPDATE, ResponseFieldMarshaller { it.writeObject(OPTION, option?.marshaller()) })
        }
    }

    companion object {
        /**
         * Both levels are optional, which is what lets Data.option be null.
         */
        private val UPDATE = ResponseField.forObject("updatePrivacyOption", "updatePrivacyOption", null, true, emptyList())
        private val OPTION = ResponseField.forObject("option", "option", null, true, emptyList())
    }
}
