/*
 * Filter collector criteria page (ConfigureFilterCollector): lists the criteria of the collector named by
 * data-collector on #collectorCriterias and adds one from the form, through the filterCollector REST resource.
 */
(function () {
    'use strict';

    /** Fields of a criteria as the REST resource reads them: text, comma separated project keys or yes/no/any. */
    var FIELDS = [
        ['filterOwner', 'Filter owner', 'text'],
        ['filterNamePattern', 'Filter name pattern', 'text'],
        ['projectInBoardFilter', 'Projects in board filter', 'list'],
        ['projectsMembersOwned', 'Projects whose members own the filter', 'list'],
        ['onlySharedFilters', 'Only shared filters', 'boolean'],
        ['onlyValidFilters', 'Only valid filters', 'boolean']
    ];

    document.addEventListener('DOMContentLoaded', function () {
        var root = document.getElementById('collectorCriterias');
        if (!root) {
            return;
        }
        var url = '../../rest/garbelia/1.0/filterCollector/collector/' + root.getAttribute('data-collector');
        var messages = document.createElement('div');
        var table = document.createElement('table');
        var form = document.createElement('form');
        messages.className = 'fae-messages';
        table.className = 'fae-collectorCriterias';
        var head = table.createTHead().insertRow();
        FIELDS.forEach(function (field) {
            head.insertCell().textContent = field[1];
            var label = document.createElement('label');
            var input = document.createElement(field[2] === 'boolean' ? 'select' : 'input');
            input.name = field[0];
            if (field[2] === 'boolean') {
                input.add(new Option('any', ''));
                input.add(new Option('yes', 'true'));
                input.add(new Option('no', 'false'));
            }
            label.append(field[1] + ' ', input);
            form.append(label, ' ');
        });
        var add = document.createElement('button');
        add.textContent = 'Add criteria';
        form.append(add);
        var body = table.createTBody();
        root.append(messages, table, form);

        /** Runs a call; an error answer is shown with its messages and its promise resolves to null. */
        function call(method, target, data) {
            messages.textContent = '';
            return fetch(target, {
                method: method,
                credentials: 'same-origin',
                headers: {'Accept': 'application/json', 'Content-Type': 'application/json'},
                body: data ? JSON.stringify(data) : undefined
            }).then(function (response) {
                return response.text().then(function (text) {
                    var answer = {};
                    try {
                        answer = JSON.parse(text || '{}');
                    } catch (e) {
                        // not JSON: only the status is shown
                    }
                    if (response.ok) {
                        return answer;
                    }
                    var lines = [response.status + ' ' + response.statusText].concat(answer.errorMessages || []);
                    Object.keys(answer.errors || {}).forEach(function (key) {
                        lines.push(key + ': ' + answer.errors[key]);
                    });
                    lines.forEach(function (line) {
                        var p = document.createElement('p');
                        p.className = 'fae-error';
                        p.textContent = line;
                        messages.append(p);
                    });
                    return null;
                });
            });
        }

        function load() {
            call('GET', url + '?expand=children').then(function (collector) {
                if (!collector) {
                    return;
                }
                body.textContent = '';
                (collector.criterias || []).forEach(function (criteria) {
                    var row = body.insertRow();
                    FIELDS.forEach(function (field) {
                        var value = criteria[field[0]];
                        row.insertCell().textContent = value == null ? '' : [].concat(value).join(', ');
                    });
                });
            });
        }

        form.addEventListener('submit', function (event) {
            event.preventDefault();
            var criteria = {};
            FIELDS.forEach(function (field) {
                var value = form.elements[field[0]].value.trim();
                if (value !== '') {
                    criteria[field[0]] = field[2] === 'list' ? value.split(/\s*,\s*/)
                        : field[2] === 'boolean' ? value === 'true' : value;
                }
            });
            call('POST', url + '/criteria', criteria).then(function (created) {
                if (created) {
                    load();
                }
            });
        });
        load();
    });
}());
