package com.priverix.sportlinked.person.viewmodel

import com.priverix.sportlinked.match.logic.MatchResult
import com.priverix.sportlinked.program.logic.ProgramItem

/** A row of a person's program: a program item or a result. */
sealed class PersonProgramBaseHolderModel

class PersonProgramModel(val programItem: ProgramItem) : PersonProgramBaseHolderModel()

class PersonProgramResultModel(val matchResult: MatchResult) : PersonProgramBaseHolderModel()
