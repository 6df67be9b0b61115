// Part of the stand-in for the app's GraphQL backend (see BackendServer): the signed-in user's
// routines (trip templates), as createtriptemplate/*Query and *Mutation select them.
package org.lorvalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RoutineOperations {

    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    private RoutineOperations() {
    }

    static void register(BackendServer server) {
        server.handle("GetTripTemplates", RoutineOperations::tripTemplates);
        server.handle("CreateTripTemplate", RoutineOperations::createTripTemplate);
        server.handle("UpdateTripTemplate", RoutineOperations::updateTripTemplate);
        server.handle("DeleteTripTemplate", RoutineOperations::deleteTripTemplate);
    }

    static JsonObject tripTemplates(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        JsonArray list = new JsonArray();
        for (BackendStore.TripTemplate template : request.store.tripTemplatesOf(user.id)) {
            list.add(json(template));
        }
        JsonObject data = new JsonObject();
        data.add("tripTemplates", list);
        return data;
    }

    static JsonObject createTripTemplate(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        BackendStore.TripTemplate template = request.store.addTripTemplate(user.id);
        write(template, request.variables);
        return payload("createTripTemplate", "CreateTripTemplatePayload", template);
    }

    static JsonObject updateTripTemplate(OperationRequest request) throws OperationException {
        BackendStore.TripTemplate template = owned(request);
        write(template, request.variables);
        return payload("updateTripTemplate", "UpdateTripTemplatePayload", template);
    }

    static JsonObject deleteTripTemplate(OperationRequest request) throws OperationException {
        BackendStore.TripTemplate template = owned(request);
        request.store.removeTripTemplate(template.id);
        return payload("deleteTripTemplate", "DeleteTripTemplatePayload", template);
    }

    private static BackendStore.TripTemplate owned(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        BackendStore.TripTemplate template = request.store.tripTemplate(request.string("id"));
        if (template == null || !template.userId.equals(user.id)) {
            throw new OperationException("Routine not found", "tripTemplateNotFound");
        }
        return template;
    }

    private static void write(BackendStore.TripTemplate template, JsonObject variables) throws OperationException {
        if (!variables.has("origin") || !variables.has("destination")) {
            throw new OperationException("Origin and destination are required", "invalidInput");
        }
        template.active = variables.get("active").getAsBoolean();
        template.startDate = BackendServer.string(variables, "startDate");
        template.endDate = BackendServer.string(variables, "endDate");
        for (int i = 0; i < DAYS.length; i++) {
            template.days[i] = variables.has(DAYS[i]) && variables.get(DAYS[i]).getAsBoolean();
        }
        template.origin = location(variables.getAsJsonObject("origin"));
        template.destination = location(variables.getAsJsonObject("destination"));
        template.role = BackendServer.string(variables, "role");
        template.routePolyline = BackendServer.string(variables, "routePolyline");
        template.seats = variables.has("seats") ? variables.get("seats").getAsInt() : 1;
        template.time = BackendServer.string(variables, "time");
    }

    static BackendStore.Location location(JsonObject input) {
        JsonElement address = input.get("address");
        return new BackendStore.Location(address == null || address.isJsonNull() ? null : address.getAsString(),
                input.get("latitude").getAsDouble(), input.get("longitude").getAsDouble());
    }

    private static JsonObject payload(String field, String typename, BackendStore.TripTemplate template) {
        JsonObject payload = ResponseJson.typed(typename);
        payload.add("tripTemplate", json(template));
        JsonObject data = new JsonObject();
        data.add(field, payload);
        return data;
    }

    /** The TripTemplateFragment fields of a routine. */
    static JsonObject json(BackendStore.TripTemplate template) {
        JsonObject json = ResponseJson.typed("TripTemplate");
        json.addProperty("id", template.id);
        json.addProperty("active", template.active);
        json.addProperty("startDate", template.startDate);
        json.addProperty("endDate", template.endDate);
        for (int i = 0; i < DAYS.length; i++) {
            json.addProperty(DAYS[i], template.days[i]);
        }
        json.add("origin", ResponseJson.location(template.origin));
        json.add("destination", ResponseJson.location(template.destination));
        json.addProperty("role", template.role);
        json.addProperty("routePolyline", template.routePolyline);
        json.addProperty("seats", template.seats);
        json.addProperty("time", template.time);
        return json;
    }
}
